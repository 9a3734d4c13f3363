/*
 * Shares one 60-second verify-code countdown across callers, publishing the seconds left, which
 * read 0 before any start and after finishing.
 */
package com.edu.todo.ielts.business.user.login

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit

private val TOTAL_MILLIS = TimeUnit.SECONDS.toMillis(60)

object VerifyCodeTimer {
    // Ticks once a second and publishes the remaining seconds
    private val timer = object : CountDownTimer(TOTAL_MILLIS, 1000) {
        override fun onFinish() {
            secondsLeftLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // Truncates the remaining time, so 59400 ms becomes 59.
            secondsLeftLiveData.value = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
        }
    }

    private val secondsLeftLiveData = MutableLiveData(0)

    fun start() {
        // Cancelling first drops any running countdown, so every start begins again from 60.
        timer.cancel()
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }

    fun getSecondsLeftLiveData(): LiveData<Int> = secondsLeftLiveData
}
