/*
 * Details of one lesson video: the URL is required, and every course and lesson field may be null.
 */
package com.galdefen.lib.video.vodcourse

data class VodDetail(
    val videourl: String,
    val courseId: String?,
    val courseName: String?,
    val lessonid: String?,
    val lessonName: String?,
    val courseTypeId: String?,
    val courseCategoryDesc: String?
)
