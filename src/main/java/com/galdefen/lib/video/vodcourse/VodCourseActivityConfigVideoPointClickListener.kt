/*
 * Click handler for the knowledge-point list button. It records an analytics click event. If the
 * activity has a player, it reports the player's current position as a learn log and then opens
 * the knowledge list at the player view's current point code.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

internal class VodCourseActivityConfigVideoPointClickListener(private val activity: VodCourseActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        DataStatistics.instance.track(
            "AppButtonClick", JsonObject().apply {
                addProperty("page_title", "\u89c6\u9891\u64ad\u653e\u9875\u9762")
                addProperty("button_name", "\u77e5\u8bc6\u70b9\u76ee\u5f55")
            }
        )
        // If the player is null, only the analytics events fire: no learn log is pushed and the
        // list is not shown.
        activity.player?.run {
            // The work runs in lifecycleScope, so it is cancelled when the activity's lifecycle is
            // destroyed; position is read from the player as the receiver of run.
            activity.lifecycleScope.launch {
                // Report the current position before opening the knowledge point list
                activity.videoPointViewModel.pushCurrentLearnLog(activity.courseId, activity.lessonId, position.toString())
                activity.knowledgeListFragment.show(activity, activity.playerView.currentPointCode)
            }
        }
        // Reports the click to the Sensors auto-track helper after the custom event has been sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
