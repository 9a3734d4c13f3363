/*
 * Shows a countdown to the start of a live session, visible only while the observed LiveStatus is
 * PREPARE and some time remains. init(remainTime) records the time and starts a
 * LiveCountdownHandler whose ticks rewrite the hour, minute and second texts. When the countdown
 * stops, remaining time is set to zero, which hides the view. Detaching from the window stops the
 * countdown.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.galdefen.lib.video.live.LiveStatus
import com.galdefen.lib.video.live.R

// 直播开始倒计时视图
class LiveStartCountdownLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(context, attributeSet, def), Observer<LiveStatus> {

    /**
     * Null until the first status arrives, which keeps the view hidden.
     */
    private var liveStatus: LiveStatus? = null
    private var remainTime = 0L
    private var countdownManager: LiveCountdownHandler? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_start_countdown, this, true)
    }

    /**
     * Works before or after the first status, since both setters recompute visibility.
     */
    fun init(remainTime: Long) {
        setRemainTime(remainTime)
        startCountdown(remainTime)
    }

    override fun onChanged(status: LiveStatus) {
        liveStatus = status
        onStateChange()
    }

    /**
     * Hidden for any status other than PREPARE, or when remainTime is zero or negative.
     */
    private fun onStateChange() {
        val invisible =
            !(liveStatus == LiveStatus.PREPARE && remainTime > 0)
        visibility = if (invisible) GONE else VISIBLE
    }

    private fun setRemainTime(remainTime: Long) {
        this.remainTime = remainTime
        onStateChange()
    }

    private fun startCountdown(countdownMillis: Long) {
        countdownManager = LiveCountdownHandler(countdownMillis)
        // Callbacks come on the main thread because LiveCountdownHandler observes there, so they
        // can update views directly.
        countdownManager!!.countdown(object : CountdownEvents {
            override fun onCountdown(entity: TimeCountdownEntity) {
                updateLayout(entity)
            }

            override fun onStop() {
                setRemainTime(0L)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownManager?.stop()
    }

    /**
     * Only hour, minute and second are shown; the entity's day value is not.
     */
    private fun updateLayout(entity: TimeCountdownEntity) {
        val hour = findViewById<AppCompatTextView>(R.id.hour)
        hour.text = formatNumbers(entity.hour.toInt())
        val minute = findViewById<AppCompatTextView>(R.id.minute)
        minute.text = formatNumbers(entity.minute.toInt())
        val second = findViewById<AppCompatTextView>(R.id.second)
        second.text = formatNumbers(entity.second.toInt())
    }

    /**
     * Example: 7 becomes "07" and 12 stays "12".
     */
    private fun formatNumbers(num: Int): String {
        return if (num <= 9) "0$num" else num.toString()
    }
}
