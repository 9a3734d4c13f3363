/*
 * Holds one lesson with its course name and last-learned flag, passing 1 to BaseItem.
 */
package com.galdefen.business.course.courseDetail

internal class LessonItem(
    val courseName:String,
    val isLastLearn:Boolean,
    val lesson: LessonWrapper.Lesson
) : BaseItem(1)
