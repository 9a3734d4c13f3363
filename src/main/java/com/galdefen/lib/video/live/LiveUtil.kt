/*
 * Deprecated entry point that opens the live screen by passing the course and live IDs to
 * LiveActivity.start; lessonName is ignored.
 */
package com.galdefen.lib.video.live

import android.content.Context

object LiveUtil {
    /**
     * 启动直播页面
     * @param courseId 课程ID
     */
    @JvmStatic
    @Deprecated("已经过时", ReplaceWith("startLive",imports = ["com.galdefen.lib.video.live.LiveComponent"]))
    fun startLive(context: Context, courseId: String, liveId: String, lessonName: String="") {
        LiveActivity.start(context, courseId, liveId)
    }
}
