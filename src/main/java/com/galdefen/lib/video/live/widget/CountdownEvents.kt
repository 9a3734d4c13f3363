/*
 * Listener for countdown ticks carrying a time entity, and for stopping.
 */
package com.galdefen.lib.video.live.widget

interface CountdownEvents {
    fun onCountdown(entity: TimeCountdownEntity)
    fun onStop()
}
