/*
 * A fragment that shows a mask view pierced at a fixed point and passes taps on the mask to a
 * listener. onCreateView inflates the layout and calls initView, which gives the mask the pierce
 * position and routes its clicks to the listener set through setOnClickItem. The lifecycle
 * overrides each report to SensorsDataAutoTrackHelper.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.R

class VideoPointGuideFragment(val mPiercedX: Float, val mPiercedY: Float) : Fragment() {
    /**
     * Stays null until onCreateView has run.
     */
    var maskView: MaskPierceView? = null

    private var onClick: OnClickListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.video_point_guide_layout, container, false)
        initView(view)
        return view
    }

    fun initView(view: View) {
        maskView = view.findViewById(R.id.mask_view)
        // The float coordinates are cut to whole pixels, so 120.7 becomes 120.
        maskView?.setPiercePosition(mPiercedX.toInt(), mPiercedY.toInt(), 40)
        maskView?.setOnClickListener {
            // The listener is read at tap time, so it can be set after the view exists. With no
            // listener set, the tap is only tracked.
            onClick?.onclickitem()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    fun setOnClickItem(onClick: OnClickListener) {
        this.onClick = onClick
    }

    interface OnClickListener {
        fun onclickitem()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * The call is deprecated but still passed on, so the analytics helper learns of visibility
     * changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
