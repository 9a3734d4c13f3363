package com.galdefen.business.course.intro

/**
 * 课程介绍老师的数据类
 */
data class TeacherData(
    val id: Int,
    val name: String?,
    val honour: String?,
    val jumpPath: String?,
    val headPic: String?,
)
