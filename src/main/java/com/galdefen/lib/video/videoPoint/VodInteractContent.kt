/*
 * Holds interactive exercise content pushed from the back end. Every field is nullable and
 * defaults to null. getPointListTypeText turns status into a display label using the InteractState
 * codes.
 */
package com.galdefen.lib.video.videoPoint

import android.content.Context
import com.galdefen.lib.video.R

/**
 * 后台推送的互动试题内容
 */
data class VodInteractContent(
    val paperNumber: String? = null,
    val paperName: String? = null,
    val pushConfigNumber: String? = null,
    /**
     * 互动停留时间点
     */
    val pushTime: Int? = null,
    val liveId: String? = null,
    val courseId: String? = null,
    val lessonId:String? = null,
    val status: Int? = null,
    val type: Int? = null,
    val moduleCode:String? = null,
    val paperCode:String? = null,
) {
    /**
     * Status 0 and 1 both give the un_finish string, and 2 gives finished. Null or any other
     * status gives an empty string.
     */
    fun getPointListTypeText(context:Context):String{
        return when(status){
            InteractState.UN_FINISH_EXERCISE.type -> context.getString(R.string.un_finish)
            InteractState.FINISHED_EXERCISE.type -> context.getString(R.string.finished)
            InteractState.UN_DO_EXERCISE.type -> context.getString(R.string.un_finish)
            else -> ""
        }
    }

    /**
     * 0 未作答
     * 1 答题未完成
     * 2 答题完成
     */
    enum class InteractState(val type: Int){
        UN_DO_EXERCISE(0),
        UN_FINISH_EXERCISE(1),
        FINISHED_EXERCISE(2)
    }

}
