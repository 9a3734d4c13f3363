/*
 * Player-view event listener that turns progress-bar marker clicks and progress ticks into
 * analytics events and interactive exercises. On each progress tick that the view model flags, it
 * shows the exercise whose pushTime equals the progress. The exercise's callback hides it and, for
 * a non-null result, opens the H5 page and records the button.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import com.google.gson.JsonObject
import com.galdefen.lib.video.videoPoint.VideoPointList
import com.galdefen.lib.video.vod.cvplayer.playerview.AbstractPlayerView

class VodCourseActivityViewEventListener(private val activity: VodCourseActivity) : AbstractPlayerView.OnViewEventListener {

    /**
     * Close and full-screen clicks are left unhandled here.
     */
    override fun onCloseButtonClick(view: View) {
    }
    override fun onFullScreenClick(view: View) {
    }
    override fun onVideoPointClick(point: VideoPointList.Point) {
        val data = JsonObject().apply {
            addProperty("course_operation_button", "进度条标记")
        }
        // Skipped when lessonRecordEvent is null.
        activity.lessonRecordEvent?.track("AppWatchClick", data)
    }

    override fun onVideoProgressChangeListener(progress: Int) {
        if (activity.vodViewModel.checkHasInteract(progress)) {
            // Matches on exact equality with progress and takes the first hit. If there is no data
            // or no match, nothing is shown.
            activity.vodViewModel.vodInteractlData.value?.data?.find { it.pushTime == progress }?.let { vodInteractContent ->
                activity.playerView.showInteractExercise(vodInteractContent) {
                    // The exercise is hidden on every callback, including a null result; only a
                    // non-null result navigates and tracks.
                    activity.playerView.hideInteractExercise()
                    if (it != null) {
                        activity.gotoH5Page(it)
                        val buttonName = activity.getInteractTip(activity.playerView.context, it.status ?: -1)
                        val data = JsonObject().apply {
                            addProperty("course_operation_button", buttonName)
                        }
                        activity.lessonRecordEvent?.track("AppWatchClick", data)
                    }
                }
            }
        }
    }
}
