/*
 * Observes LiveStatus and shows a waiting image and message only while the status is PREPARE,
 * hiding itself for every other status.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.live.LiveStatus
import com.galdefen.lib.video.live.R

class LiveStatusLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : ConstraintLayout(context, attributeSet, def), Observer<LiveStatus> {

    init {
        // The listener only reports the click to analytics, but setting it also makes this view
        // clickable, so it takes taps that would otherwise reach views beneath.
        setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        LayoutInflater.from(context).inflate(R.layout.live_layout_status, this, true)
    }

    override fun onChanged(status:LiveStatus) {
        changeState(status)
    }

    /**
     * Every PREPARE update sets the image and text again.
     */
    private fun changeState(status: LiveStatus) {
        when (status) {
            LiveStatus.PREPARE -> {
                visibility = View.VISIBLE
                findViewById<ImageView>(R.id.status_image)
                    .setImageResource(R.drawable.icon_live_waiting_live_start)
                val statusTextView = findViewById<TextView>(R.id.status_text)
                statusTextView.text = "老师在赶来的路上..."
            }
            else -> visibility = View.GONE
        }
    }
}
