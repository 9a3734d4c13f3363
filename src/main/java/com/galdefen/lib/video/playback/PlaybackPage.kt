package com.galdefen.lib.video.playback

import android.view.View

/**
 * 回放页面（Activity）实现的接口
 */
interface PlaybackPage {
    /**
     * Fragments reach these through the activity cast in onAttach.
     */
    val videoView: View

    val docView: View

    /** 课程ID */
    val courseId: Int

    /** 课时ID */
    val lessonId: Int

    fun addVideoPoint(tag: String)
}
