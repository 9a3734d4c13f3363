package com.galdefen.lib.video.vod.cvplayer.entity

/**
 * 视频播放id
 */
interface ICVPlayId {
    /**
     * 标题
     */
    val title: String

    /**
     * 该视频id
     */
    val id: String

    /**
     * 播放uri
     */
    val uri: String
}
