package com.galdefen.lib.video.playback.cvplayer.entity;

/**
 * 视频播放记录，用于跟踪视频播放状态
 */
public interface ICVPlayRecord {
    /**
     * 总时长
     */
    long getDuration();

    /**
     * 当前播放进度
     */
    long getCurrentPosition();

    /**
     * 是否播放完成
     */
    boolean isCompleted();

    /**
     * 已观看的最大进度
     */
    @Deprecated
    long getMaxWatchPosition();
}
