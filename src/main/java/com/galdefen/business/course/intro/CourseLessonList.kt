/*
 * Holds a course's lesson entries, which may be null.
 */
package com.galdefen.business.course.intro

data class CourseLessonList(
    val content: List<LessonData>?
)
