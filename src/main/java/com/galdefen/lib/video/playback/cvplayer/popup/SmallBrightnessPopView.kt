/*
 * Shows the brightness icon over a progress bar, reusing the small layout the volume popup also
 * uses; the bar is looked up once when the view is created, and setPercent then moves it.
 */
package com.galdefen.lib.video.playback.cvplayer.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.galdefen.lib.video.playback.R

/**
 * The brightness level (0-100) while a drag on the left half changes it.
 */
class SmallBrightnessPopView(context: Context) : PopView(context) {
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(): View {
        val view = View.inflate(context, R.layout.cv_popup_window_center_small, null)
        view.findViewById<ImageView>(R.id.duration_image_tip).setImageResource(R.drawable.cc_ic_brightness)
        progressBar = view.findViewById(R.id.duration_progressbar)
        return view
    }

    /**
     * onCreateView must have run first, since reading the lateinit bar before then throws; a value
     * outside the bar's range is clamped by ProgressBar.
     */
    fun setPercent(percent: Int) {
        progressBar.progress = percent
    }
}
