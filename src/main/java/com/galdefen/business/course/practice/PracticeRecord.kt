/*
 * Holds one practice record's fields and its content list. Every field is nullable.
 */
package com.galdefen.business.course.practice

data class PracticeRecord(
    val times: Int?,
    val totalDuration: Long?,
    val courseName: String?,
    val exerciseType: Int?,
    val lessonName: String?,
    val content: List<RecordData>?
)
