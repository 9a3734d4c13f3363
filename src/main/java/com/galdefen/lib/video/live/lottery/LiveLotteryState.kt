/*
 * Lists the four states the lottery overlay can show; only Win carries a prize code.
 */
package com.galdefen.lib.video.live.lottery

sealed class LiveLotteryState {
    object Running : LiveLotteryState()
    object NotWin : LiveLotteryState()
    class Win(val code: String) : LiveLotteryState()
    object TerminateLottery : LiveLotteryState()
}
