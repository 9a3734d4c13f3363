/*
 * Builds the activity's KnowledgeListFragment and wires its two callbacks into the activity.
 * Selecting a point shows a toast, seeks the player and hides the list. Selecting interactive
 * content pauses playback, marks the player as needing resume, hides the list, opens the H5 page
 * and records which button was used.
 */
package com.galdefen.lib.video.vodcourse

import com.google.gson.JsonObject
import com.galdefen.lib.video.vod.cvplayer.popup.fragment.KnowledgeListFragment

internal class VodCourseActivityKnowledgeListFragmentProvider(private val activity: VodCourseActivity) :
    () -> KnowledgeListFragment {
    override fun invoke(): KnowledgeListFragment {
        return KnowledgeListFragment(
            activity, activity.courseId, activity.totalDuration,
            {
                // A null remark shows an empty toast rather than skipping the toast.
                activity.playerView.showKnoledgeToast(it.remark ?: "")
                // dotTime is widened to Long for seek; nothing happens when there is no player.
                activity.player?.seek(it.dotTime.toLong())
                activity.knowledgeListFragment.hide()
            }, { vodInteractContent ->
                activity.player?.pause()
                // Set on every interactive selection, even when there is no player to pause.
                activity.playerNeedResume = true
                activity.knowledgeListFragment.hide()
                activity.gotoH5Page(vodInteractContent)
                // A null status is passed as -1 to getInteractTip.
                val buttonName = activity.getInteractTip(activity.playerView.context, vodInteractContent.status ?: -1)
                val data = JsonObject().apply {
                    addProperty("course_operation_button", buttonName)
                }
                // No event is tracked when lessonRecordEvent is null.
                activity.lessonRecordEvent?.track("AppWatchClick", data)
            }
        )
    }
}
