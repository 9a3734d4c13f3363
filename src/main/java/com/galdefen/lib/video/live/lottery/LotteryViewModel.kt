/*
 * Holds the current lottery state and exposes it read-only, so only these methods change it while
 * the dialog observes. Start, result and stop switch to the main thread before setting the value,
 * as LiveData's setValue requires; terminateLottery uses postValue, which may be called from any
 * thread.
 */
package com.galdefen.lib.video.live.lottery

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galdefen.android.framework.util.AppExecutors

import timber.log.Timber

/**
 * 直播抽奖-ViewModel
 */
class LotteryViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val LOG_TAG = "直播抽奖"
    }

    private val lotteryState = MutableLiveData<LiveLotteryState>()
    private val toastMessage = MutableLiveData<String>()

    val toastMessageLiveData: LiveData<String>
        get() = toastMessage

    val lotteryStateLiveData: LiveData<LiveLotteryState>
        get() = lotteryState

    fun onStartLottery(lotteryId: String) {
        Timber.tag(LOG_TAG).i("开始抽奖,lotteryId = $lotteryId")
        AppExecutors.executeOnMainThread {
            lotteryState.value = LiveLotteryState.Running
        }
    }

    fun onLotteryResult(isWin: Boolean, lotteryCode: String?) {
        Timber.tag(LOG_TAG).i("抽奖结果,是否中奖:$isWin, 中奖号:$lotteryCode")
        AppExecutors.executeOnMainThread {
            if (isWin) {
                // A win without a code still shows, with "0000" in its place, which the dialog
                // spaces out as "0 0 0 0".
                lotteryState.value = LiveLotteryState.Win(lotteryCode ?: "0000")
            } else {
                lotteryState.value = LiveLotteryState.NotWin
            }
        }
    }

    fun onStopLottery(lotteryId: String) {
        Timber.tag(LOG_TAG).i("停止抽奖,lotteryId = $lotteryId")
        AppExecutors.executeOnMainThread {
            // Only a lottery still Running turns into NotWin; a result already shown, or no state
            // yet, is left as it is.
            if (lotteryState.value == LiveLotteryState.Running) {
                lotteryState.value = LiveLotteryState.NotWin
            }
        }
    }

    fun terminateLottery() {
        Timber.tag(LOG_TAG).i("终止抽奖")
        lotteryState.postValue(LiveLotteryState.TerminateLottery)
    }

}
