/*
 * Switches an activity between sensor landscape with hidden system bars and portrait with visible
 * ones. setFullScreen requests the orientation and applies the bars. onConfigureChange applies
 * only the bars and the hide listener, leaving the orientation alone.
 */
package com.galdefen.lib.video.playback.cvplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.BarUtils

class OrientationHelper(private val activity: Activity) {

    companion object {
        private const val HIDE_NAVIGATION_BAR_DELAY = 2000
    }

    /**
     * Kept as one instance, so removeCallbacks can cancel the same runnable that postDelayed
     * queued.
     */
    private val mHideSystemBarRunnable = Runnable { hideSystemBar() }

    fun onConfigureChange(fullScreen: Boolean) {
        if (fullScreen) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    activity.window.decorView.removeCallbacks(mHideSystemBarRunnable)
                    activity.window.decorView.postDelayed(
                        mHideSystemBarRunnable,
                        HIDE_NAVIGATION_BAR_DELAY.toLong()
                    )
                }
            }
            hideSystemBar()
        } else {
            // Cancels any pending hide, so the bars shown here are not hidden again 2 s later.
            activity.window.decorView.removeCallbacks(mHideSystemBarRunnable)
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(null)
            BarUtils.setStatusBarVisibility(activity, true)
            BarUtils.setStatusBarLightMode(activity, false)
            BarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            BarUtils.setNavBarVisibility(activity, true)
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        onConfigureChange(fullScreen)
    }

    private fun hideSystemBar() {
        BarUtils.setStatusBarVisibility(activity, false)
        BarUtils.setNavBarVisibility(activity, false)
    }


}
