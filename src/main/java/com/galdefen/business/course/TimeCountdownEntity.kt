package com.galdefen.business.course

/**
 * What is left of a countdown, split into units: 0–59 seconds and minutes, 0–23 hours, and whole days.
 */
data class TimeCountdownEntity(
    val second: Int,
    val minute: Int,
    val hour: Int,
    val day: Int
)
