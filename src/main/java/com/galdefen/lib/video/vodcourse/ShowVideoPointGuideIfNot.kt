/*
 * Shows the video-point guide over the player, but only when the course detail has loaded
 * successfully. It places a guide fragment at the seek bar's thumb and keeps the controller
 * visible. A tap on the guide removes the fragment, restores auto-hide and resumes playback. The
 * guide is marked as shown in LiveConfig even when the load check fails and nothing is displayed.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.galdefen.lib.video.LiveConfig
import com.galdefen.lib.video.videoPoint.guide.VideoPointGuideFragment

import kotlinx.coroutines.launch

internal fun VodCourseActivity.showVideoPointGuideBody() {
    lifecycleScope.launch {
        if (vodViewModel.vodAllDetailData.isLoadSuccess()) { //有视频时且video加载成功后再提示
            // Posting to the player view runs the body after layout, so the heights and thumb
            // coordinates below are measured values.
            playerView.post {
                // Arithmetic example: a player height of 1080, a bottom group of 200 and a seek
                // bar of 60 give a non-seek-bar part of 140, and with getCy() of 30 this gives y =
                // 1080 - 140 - 30 = 910.
                val y = playerView.height - (playerView.mViewGroupBottom.height - playerView.seekBar.height) - playerView.seekBar.getCy()
                val videoPointGuideFragment = VideoPointGuideFragment(playerView.seekBar.getCx(), y)
                supportFragmentManager.beginTransaction().add(
                    R.id.fl_parent, videoPointGuideFragment
                ).show(videoPointGuideFragment).commitAllowingStateLoss()
                playerView.setAutoHide(false)
                playerView.setControllerViewVisible(true)

                videoPointGuideFragment.setOnClickItem(object : VideoPointGuideFragment.OnClickListener {
                    override fun onclickitem() {
                        videoPointGuideFragment.maskView?.visibility = View.GONE
                        if (videoPointGuideFragment.maskView?.visibility == View.GONE) {
                            supportFragmentManager.beginTransaction().remove(videoPointGuideFragment).commitAllowingStateLoss()
                            playerView.setAutoHide(true)
                            playerView.setControllerViewVisible(false)
                            player?.resume()
                        }
                    }
                })
            }
        }
        LiveConfig.markHadShowVideoPointGuide(this@showVideoPointGuideBody)
    }
}
