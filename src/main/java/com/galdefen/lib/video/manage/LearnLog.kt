/*
 * Holds one learning span as a start time and an end time, both strings.
 */
package com.galdefen.lib.video.manage

data class LearnLog(
    val startTime: String,
    val endTime: String
)
