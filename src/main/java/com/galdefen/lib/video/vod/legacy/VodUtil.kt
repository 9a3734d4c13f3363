package com.galdefen.lib.video.vod.legacy

import android.content.Context

/**
 * Entry point for Java callers; forwards all arguments unchanged to VodCourseActivity.start.
 */
object VodUtil {
    /**
     * @param courseId 课程id
     * @param lessonId 课节id
     * @param position 播放位置
     */
    @JvmStatic
    fun startVoid(context: Context, courseId: String, lessonId: String, position: Int) {
        VodCourseActivity.start(context, courseId, lessonId, position)
    }
}
