/*
 * Layout states: which pane is large, and whether the other shows.
 */
package com.galdefen.lib.video.playback

enum class VideoDocType {
    // 文档大，文档全屏
    DOC_LARGE_VIDEO_SMALL,
    DOC_LARGE_VIDEO_OFF,
    // 视频大，视频全屏
    VIDEO_LARGE_DOC_SMALL,
    VIDEO_LARGE_DOC_OFF,
}
