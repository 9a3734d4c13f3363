package com.galdefen.business.course.courseDetail

/**
 * 助教
 */
internal class AssistantItem(val jump: CourseDetail.Jump) : BaseItem(3)
