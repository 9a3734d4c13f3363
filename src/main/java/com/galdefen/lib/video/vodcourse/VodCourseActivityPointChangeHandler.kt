/*
 * Responds to a point-watch change by logging the player's position, then opening the knowledge
 * list at the event's point code.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.lib.video.vod.cvplayer.VodPlayer
import com.galdefen.lib.video.vod.cvplayer.event.PointWatchChangeEvent

internal class VodCourseActivityPointChangeHandler(
    private val player: VodPlayer,
    private val activity: VodCourseActivity,
    private val pointWatchChangeEvent: PointWatchChangeEvent,
) {
    /**
     * Suspends, so it must run in a coroutine. The list opens only after pushCurrentLearnLog
     * returns.
     */
    suspend fun handle() {
        activity.videoPointViewModel.pushCurrentLearnLog(
            activity.courseId,
            activity.lessonId,
            player.position.toString()
        )
        activity.knowledgeListFragment.show(activity, pointWatchChangeEvent.pointCode)
    }
}
