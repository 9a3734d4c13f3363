package com.galdefen.business.course.courseDetail

/**
 * type = 2
 * Task：作业配置
 */
internal class TaskItem(val courseName: String, val task: LessonWrapper.Task) : BaseItem(2)
