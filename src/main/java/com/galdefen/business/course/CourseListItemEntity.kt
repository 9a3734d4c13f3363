/*
 * Read-only record: every field is val, so changes go through copy().
 */
package com.galdefen.business.course

/**
 * Only labelUrl may be null; typeId is a String while courseId is an Int.
 */
data class CourseListItemEntity(
    val isLiving: Boolean,
    val dateRange: String,
    val intro: String,
    val name: String,
    val picbk: String,
    val typeId: String,
    val courseId: Int,
    val showNum: Int,
    val labelUrl: String?,
    val labels: List<String>
)
