/*
 * Immutable value holding one practice record's paper code, progress, timing, accuracy and state.
 */
package com.galdefen.business.course.practice

data class RecordData(
    val name: String?,
    val paperCode: String,
    val finishPercent: Int,
    val startTime: Long,
    val duration: Long,
    val rightPercent: Int?,
    val state: Int,
)
