/*
 * Converts a millisecond duration into day, hour, minute and second fields and ticks them down
 * once per second through a chain of unit handlers, starting with seconds and passing to larger
 * units as each one rolls over. The four handlers are all built from the same entity at
 * construction. countdown starts an RxJava interval on the computation scheduler and delivers each
 * tick on the Android main thread to the given callbacks. stop, or reaching the end, disposes that
 * subscription.
 */
package com.galdefen.business.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * 时间倒计时
 */
internal class TimeCountdownHandler(private val countdownMillis: Long) {

    private val entity = millisToCountdownEntity(countdownMillis)

    //责任链，按顺序执行倒计时
    private val secondHandler = SecondCountdownHandler(entity)
    private val minuteHandler = MinuteCountdownHandler(entity)
    private val hourHandler = HourCountdownHandler(entity)
    private val dayHandler = DayCountdownHandler(entity)

    private var disposable: Disposable? = null

    /**
     * The chain is seconds, then minutes, then hours, then days. The day handler has no successor.
     */
    init {
        secondHandler.setNextHandler(minuteHandler)
        minuteHandler.setNextHandler(hourHandler)
        hourHandler.setNextHandler(dayHandler)
    }

    fun countdown(countdownEvents: CountdownEvents) {
        disposable = Observable.interval(
            0,
            1,
            TimeUnit.SECONDS,
            Schedulers.computation()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { passTime: Long -> //已经过去的秒数
                    //总秒数
                    val totalSecond = countdownMillis / 1000
                    val secondLeft = totalSecond - passTime
                    // The first tick arrives at once with passTime 0. For 5 seconds, ticks 0 to 3
                    // (5, 4, 3 and 2 seconds left) each count down, and tick 4 (1 left) calls
                    // onStop instead.
                    if (secondLeft > 1) {
                        val countdown = secondHandler.countdown()
                        countdownEvents.onCountdown(countdown)
                    } else {
                        countdownEvents.onStop()
                        // Disposing from inside onNext ends the interval, so no further ticks
                        // reach the callbacks.
                        disposable?.dispose()
                    }
                },
                { throwable -> Timber.tag("TimeCountdownBar").d("exception:" + throwable.message) }
            )
    }

    /**
     * Example: 90,061,000 ms is 1 day, and 3,661,000 ms remain, giving 1 hour. Taking 90,061,000
     * modulo 3,600,000 leaves 61,000, giving 1 minute, and taking it modulo 60,000 leaves 1,000,
     * giving 1 second.
     */
    private fun millisToCountdownEntity(millis: Long): TimeCountdownEntity {
        // 天
        val day = (millis / (1000 * 60 * 60 * 24)).toInt()
        val remainMillisAfterDay = millis % (1000 * 60 * 60 * 24)
        // 时
        val hour = (remainMillisAfterDay / (1000 * 60 * 60)).toInt()
        val remainMillisAfterHour = millis % (1000 * 60 * 60)

        // 分
        val minute = (remainMillisAfterHour / (1000 * 60)).toInt()
        val remainMillisAfterMinute = millis % (1000 * 60)

        // 秒
        val second = (remainMillisAfterMinute / (1000)).toInt()

        return TimeCountdownEntity(second, minute, hour, day)
    }

    fun stop() {
        disposable?.dispose()
    }

}
