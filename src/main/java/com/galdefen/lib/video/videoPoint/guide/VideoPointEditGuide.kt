/*
 * Shows the video-point edit guide, a hole sized to an anchor view with a tip beside it. The
 * five-argument show makes exactly one of the left and right tip views visible. It resizes the
 * hole shape to the anchor's width and height and hands the anchor's left and top offsets, which
 * are relative to the anchor's parent, to the parent class's show. onShow then places hole_view at
 * those offsets, sizes it from the shape, and makes any tap on the root dismiss the guide.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.shapes.Shape
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.R

@SuppressLint("InflateParams")
class VideoPointEditGuide(context: Context) :
    HoleGuideView(View.inflate(context, R.layout.video_point_edit_guide, null)) {
    /**
     * Looked up once, on first access, then reused for later shows.
     */
    private val holeView by lazy {
        rootView.findViewById<View>(R.id.hole_view)
    }

    /**
     * The inherited signature lands here, with the tips on the right side.
     */
    override suspend fun show(activity: Activity, anchor: View, hole: Shape, bgColor: Int) {
        show(activity, anchor, hole, bgColor, false)
    }

    suspend fun show(
        activity: Activity,
        anchor: View,
        hole: Shape,
        bgColor: Int,
        tipsAtLeft: Boolean = false
    ) {
        anchor.awaitLayout()
        val guideLeft: View = rootView.findViewById(R.id.guide_view_left)
        guideLeft.visibility = if (tipsAtLeft) View.VISIBLE else View.GONE

        val guideRight: View = rootView.findViewById(R.id.guide_view_right)
        guideRight.visibility = if (tipsAtLeft) View.GONE else View.VISIBLE

        hole.resize(anchor.width.toFloat(), anchor.height.toFloat())
        super.show(activity, anchor.left, anchor.top, hole, bgColor)
    }

    override fun onShow(windowX: Int, windowY: Int, hole: Shape) {
        holeView.apply {
            this.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = windowX
                topMargin = windowY
                // Zeroing the end margins leaves the hole placed by start and top only.
                rightMargin = 0
                bottomMargin = 0
                width = hole.width.toInt()
                height = hole.height.toInt()
            }
            // Tapping anywhere on the overlay closes it, and the tap is still reported to the
            // analytics helper.
            this@VideoPointEditGuide.rootView.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
