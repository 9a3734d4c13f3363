/*
 * Describes one playable video: its uri, its title and the ids that identify it.
 */
package com.galdefen.lib.video.playback.cvplayer.entity

import android.net.Uri

/**
 * 唯一标识一个视频文件
 */
interface ICVPlayId {
    val playUri: Uri
    val title: String
    val courseId: String
    val lessonId: String
    val videoId: String
}
