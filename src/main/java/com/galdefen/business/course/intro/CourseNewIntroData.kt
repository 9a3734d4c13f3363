/*
 * Holds an ordered, non-null list of intro list entries.
 */
package com.galdefen.business.course.intro

data class CourseNewIntroData(
    val lessonWrapper: List<CourseLessonWrapper>
)
