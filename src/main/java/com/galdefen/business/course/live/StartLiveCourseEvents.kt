/*
 * Receives card taps for live, on-demand or playback lessons, along with the tapped bean and the
 * card's context.
 */
package com.galdefen.business.course.live

import android.content.Context

import com.galdefen.business.course.DataBean

/**
 * @描述 课程点击事件
 */
interface StartLiveCourseEvents {
    fun onStartVod(context: Context?, data: DataBean?)
    fun onStartLive(context: Context?, data: DataBean?)
    fun onStartPlayback(context: Context?, data: DataBean?)
}
