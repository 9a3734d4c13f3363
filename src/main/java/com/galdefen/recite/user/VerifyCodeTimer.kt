/*
 * Runs one shared 60-second countdown and publishes the whole seconds left as LiveData, with 0
 * meaning idle or finished.
 */
package com.galdefen.recite.user

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit

private val TOTAL_MILLIS = TimeUnit.SECONDS.toMillis(60L)

object VerifyCodeTimer {
    private val timer = object : CountDownTimer(TOTAL_MILLIS, 1000) {
        override fun onFinish() {
            secondsLeftLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // Ticks come every 1000 ms, and the seconds are truncated, so 59,400 ms left shows 59.
            secondsLeftLiveData.value = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)).toInt()
        }
    }

    private val secondsLeftLiveData = MutableLiveData<Int>(0)

    fun start() {
        // Cancelling first makes a second start restart the count from 60.
        timer.cancel()
        timer.start()
    }

    fun cancel() {
        // Cancelling does not reset the LiveData, so the last published count stays.
        timer.cancel()
    }

    fun getSecondsLeftLiveData(): LiveData<Int> = secondsLeftLiveData
}
