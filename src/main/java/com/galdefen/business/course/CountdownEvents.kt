/*
 * Callback contract for countdown ticks, each carrying a nullable entity, and for completion.
 */
package com.galdefen.business.course

interface CountdownEvents {
    //倒计时回调
    fun onCountdown(entity: TimeCountdownEntity?)

    //倒计时完成
    fun onStop()
}
