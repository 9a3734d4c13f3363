package com.galdefen.lib.video.playback.cvplayer.entity

/**
 * 视频播放记录，用于跟踪视频播放状态
 */
interface ICVPlayRecord {
    /**
     * 总时长
     */
    val duration: Long

    /**
     * 当前播放进度
     */
    val currentPosition: Long

    /**
     * 是否播放完成
     */
    val isCompleted: Boolean

    /**
     * 已观看的最大进度
     */
    @Deprecated("")
    val maxWatchPosition: Long
}
