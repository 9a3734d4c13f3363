/*
 * Shows the room's warm-up video while the lesson is not on. registerIn builds one VideoView and
 * one update step, and both observers run that same step, so a change to either the room resource
 * or the live status re-checks the same condition. The view is added and started only when it has
 * no parent, and removed only when it has one, so repeated updates neither restart it nor add it
 * twice.
 */
package com.galdefen.lib.video.live.warmvideo

import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.galdefen.lib.video.live.LiveStatus
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.RoomResourceViewModel

/**
 * 暖场视频: until the lesson is on, the room's warm-up video ([com.galdefen.lib.video.live.RoomResource.warmUpVideoUrl])
 * plays in a loop in the given container; once the lesson starts it stops and is removed.
 */
class WarmVideoManager(
    private val fragment: Fragment,
    private val liveViewModel: LiveViewModel,
    private val roomResourceViewModel: RoomResourceViewModel,
) {

    fun registerIn(container: FrameLayout) {
        val videoView = VideoView(container.context)
        // A null live status also differs from NORMAL, so a known URL alone is enough to show the
        // video; a null resource gives no URL and removes it.
        val update = {
            val url = roomResourceViewModel.roomResource.value?.warmUpVideoUrl
            if (liveViewModel.liveStatusData.value != LiveStatus.NORMAL && !url.isNullOrEmpty()) {
                if (videoView.parent == null) {
                    container.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    // Looping is set once the player is prepared, so the video starts over at its
                    // end until it is removed.
                    videoView.setOnPreparedListener { it.isLooping = true }
                    videoView.setVideoURI(Uri.parse(url))
                    videoView.start()
                }
            } else if (videoView.parent != null) {
                videoView.stopPlayback()
                container.removeView(videoView)
            }
        }
        // Both observers are tied to the fragment's view lifecycle and stop with it; registerIn
        // must run while the fragment has a view.
        roomResourceViewModel.roomResource.observe(fragment.viewLifecycleOwner) { update() }
        liveViewModel.liveStatusData.observe(fragment.viewLifecycleOwner) { update() }
    }
}
