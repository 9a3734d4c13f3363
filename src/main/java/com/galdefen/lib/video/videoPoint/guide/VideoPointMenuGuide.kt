/*
 * Shows a guide overlay with a hole view placed over a captured screen region and painted with
 * that region's screenshot, so the region seems to stay visible above the guide; a tap anywhere
 * dismisses it.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import com.galdefen.lib.video.R

class VideoPointMenuGuide(context: Context) : ScreenShotGuideView(
    View.inflate(
        context,
        R.layout.video_point_menu_guide,
        null
    )
) {
    private val holeView by lazy {
        rootView.findViewById<View>(R.id.hole_view)
    }

    override fun onShow(windowX: Int, windowY: Int, shot: Bitmap) {
        val layoutParams = holeView.layoutParams
        // This cast throws if hole_view's parent does not supply margin layout params, so the
        // layout must keep it in such a parent.
        layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = windowX
        layoutParams.topMargin = windowY
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        layoutParams.width = shot.width
        layoutParams.height = shot.height
        holeView.layoutParams = layoutParams
        holeView.background = BitmapDrawable(shot)
        rootView.setOnClickListener {
            dismiss()
        }
    }
}
