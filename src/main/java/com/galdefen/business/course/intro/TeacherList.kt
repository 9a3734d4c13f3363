package com.galdefen.business.course.intro

/**
 * The teachers of a course (GET teacher/course/list).
 */
data class TeacherList(
    val content: List<TeacherData>?
)
