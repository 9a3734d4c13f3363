package com.galdefen.lib.video.live.widget

/**
 * A countdown split into days, hours, minutes and seconds.
 */
data class TimeCountdownEntity(val second: Int, val minute: Int, val hour: Int, val day: Int)
