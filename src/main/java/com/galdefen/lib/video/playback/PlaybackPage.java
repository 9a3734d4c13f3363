/*
 * What a replay page offers its helpers: video and slide views, course and lesson ids, and video
 * points.
 */
package com.galdefen.lib.video.playback;

import android.view.View;

/**
 * 回放页面（Activity）实现的接口
 */
public interface PlaybackPage {
    View getVideoView();

    View getDocView();

    /** 课程ID */
    int getCourseId();

    /** 课时ID */
    int getLessonId();

    void addVideoPoint(String tag);
}
