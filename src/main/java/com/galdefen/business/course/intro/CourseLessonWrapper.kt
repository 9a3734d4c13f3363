/*
 * One intro list entry tagged by type; every content field is optional and defaults to null.
 */
package com.galdefen.business.course.intro

data class CourseLessonWrapper(
    val type: Int,
    val courseIntro: CourseIntro? = null,
    val images: List<String>? = null,
    val teachers: List<TeacherData>? = null,
    val courseLessonList: List<LessonData>? = null,
    val courseTitle: CourseTitle? = null,
    val courseExpand: CourseExpand? = null
)
