/*
 * Counts down from a fixed number of milliseconds once per second and reports each step to a
 * CountdownEvents listener. The start value is split once into day, hour, minute and second
 * fields, and four handlers are chained second to minute to hour to day around that shared entity.
 * Each tick asks the second handler for the next TimeCountdownEntity. Ticks come from an RxJava
 * interval on the computation scheduler and are delivered on the main thread until the remaining
 * whole seconds reach one, or until stop() disposes the subscription.
 */
package com.galdefen.lib.video.live.widget

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LiveCountdownHandler(private val countdownMillis: Long) {

    private var disposable: Disposable? = null

    /**
     * Built once from the constructor value and handed to all four handlers, so they all work on
     * the same entity.
     */
    private val entity = millisToCountdownEntity(countdownMillis)

    private val secondHandler = SecondCountdownHandler(entity)
    private val minuteHandler = MinuteCountdownHandler(entity)
    private val hourHandler = HourCountdownHandler(entity)
    private val dayHandler = DayCountdownHandler(entity)

    /**
     * Only secondHandler is called directly; the links let it pass work on to the minute, hour and
     * day handlers.
     */
    init {
        secondHandler.setNextHandler(minuteHandler)
        minuteHandler.setNextHandler(hourHandler)
        hourHandler.setNextHandler(dayHandler)
    }

    fun countdown(countdownEvents: CountdownEvents) {
        // Tick n starts at 0 with no initial delay and continues while whole seconds minus n is
        // above 1. For 5000 ms, ticks 0 to 3 call onCountdown and tick 4 calls onStop and
        // disposes; below 2000 ms the first tick stops at once.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { aLong ->
                    if (countdownMillis / 1000 - aLong > 1) {
                        val countdownEntity = secondHandler.countdown()
                        countdownEvents.onCountdown(countdownEntity)
                    } else {
                        countdownEvents.onStop()
                        disposable?.dispose()
                    }
                },
                { throwable ->
                    Timber.tag("TimeCountdownBar").d("exception:" + throwable.message)
                })
    }

    /**
     * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; leftover milliseconds under
     * a second are dropped.
     */
    private fun millisToCountdownEntity(millis: Long): TimeCountdownEntity {
        val dayValue = (millis / (1000 * 60 * 60 * 24)).toInt()
        val hourValue = (millis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)).toInt()
        val minValue = (millis % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val secValue = (millis % (1000 * 60) / 1000).toInt()
        return TimeCountdownEntity(secValue, minValue, hourValue, dayValue)
    }

    /**
     * Does nothing if countdown() was never called.
     */
    fun stop() {
        disposable?.dispose()
    }
}
