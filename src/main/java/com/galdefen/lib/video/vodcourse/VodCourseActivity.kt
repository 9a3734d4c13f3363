package com.galdefen.lib.video.vodcourse

/**
 * Tag for this activity's log output.
 */
private const val LOG_TAG = "点播视频课程"
