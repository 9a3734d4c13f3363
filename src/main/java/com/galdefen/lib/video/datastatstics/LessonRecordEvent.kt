/*
 * Reports video-watching analytics for one lesson through the shared DataStatistics instance.
 * start or startLive logs an entry event and starts the timed WATCH_LESSON event. pause and resume
 * suspend and continue it, and stop or stopLive end it. getParams builds each payload from the
 * Lesson.
 */
package com.galdefen.lib.video.datastatstics

import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject

/**
 * 视频播放的打点事件
 */
class LessonRecordEvent(private val lesson: Lesson) {

    private fun getParams(jsonObject: JsonObject) {
        lesson.writeTo(jsonObject)
        // Overwrites the lesson_type already written by writeTo with the same enum label.
        jsonObject.addProperty("lesson_type", lesson.lessonType.lessonType)
    }

    /**
     * 视频播放::进入
     */
    fun start() {
        val jsonObject = JsonObject()
        getParams(jsonObject)
        DataStatistics.getInstance().track("AppStartWatchLessonVideo", jsonObject)
        DataStatistics.getInstance().trackStart(WATCH_LESSON)
    }

    /**
     * 直播课备课进入
     * [startRemainSeconds] 进入备课时直播距离开始的是时间
     */
    fun startLive(startRemainSeconds: Int) {
        val jsonObject = JsonObject()
        getParams(jsonObject)
        // The seconds left until the live class begins are added after the lesson fields.
        jsonObject.addProperty("count_down", startRemainSeconds)
        DataStatistics.getInstance().track("AppStartWatchLessonVideo", jsonObject)
        DataStatistics.getInstance().trackStart(WATCH_LESSON)
    }

    /**
     * 暂停
     */
    fun pause() {
        DataStatistics.getInstance().trackPause(WATCH_LESSON)
    }

    /**
     * 恢复
     */
    fun resume() {
        DataStatistics.getInstance().trackResume(WATCH_LESSON)
    }

    /**
     * 退出播放
     */
    fun stop() {
        val jsonObject = JsonObject()
        getParams(jsonObject)
        // Only the end call carries lesson fields; pause and resume send just the event name.
        DataStatistics.getInstance().trackEnd(WATCH_LESSON, jsonObject)
    }

    /**
     * 退出播放
     * [isLiving] 直播课是否开课
     */
    fun stopLive(isLiving: Boolean) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("course_state", if (isLiving) "开课" else "未开课")
        getParams(jsonObject)
        DataStatistics.getInstance().trackEnd(WATCH_LESSON, jsonObject)
    }

    /**
     * [eventName] 事件名称
     * [extra] 拓展
     */
    fun track(eventName: String, extra: JsonObject? = null) {
        // A supplied extra object is filled in place, so the caller's object also receives the
        // lesson fields.
        val jsonObject = extra?: JsonObject()
        getParams(jsonObject)
        DataStatistics.getInstance().track(eventName, jsonObject)
    }

    companion object {
        /**
         * 观看课程事件
         */
        private const val WATCH_LESSON = "AppFinishWatchLessonVideo"
    }
}
