/*
 * Setting times fixes an end point on the elapsed-realtime clock, so the text follows real time
 * even when a tick runs late. Each tick shows the time left and schedules the next for the moment
 * the shown second changes. Ticking stops while the view is detached and starts again on attach.
 */
package com.galdefen.android.order.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Counts down from [times] milliseconds, showing the time left as HH:MM:SS once a second, and stops at 00:00:00. */
class TimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var endAt = 0L

    var times: Long = 0
        set(value) {
            field = value
            endAt = SystemClock.elapsedRealtime() + value
            removeCallbacks(tick)
            tick.run()
        }

    private val tick: Runnable = object : Runnable {
        override fun run() {
            val left = (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            // Rounds up: 1500 ms left shows 00:00:02, and the next tick comes 500 ms later, when
            // 1000 ms remain.
            val seconds = (left + 999) / 1000
            text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            if (left > 0) postDelayed(this, left - (seconds - 1) * 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // endAt stays 0 until times is set, so a view that never got a time does not tick.
        if (endAt > 0) {
            removeCallbacks(tick)
            tick.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}
