/*
 * Holds one on-demand video's title, id and play URI, and orders entries by id.
 */
package com.galdefen.lib.video.vod.cvplayer.entity

/**
 * 点播播放信息
 */
data class CVPlayInfo(
    override val title: String,
    override val id: String,
    override val uri: String
) : ICVPlayId, Comparable<ICVPlayId> {
    /**
     * Ids compare as strings, reversed, so "9" sorts before "10" because "9" is greater as text.
     */
    override fun compareTo(other: ICVPlayId):Int{
        //降序
        return other.id.compareTo(this.id)
    }
}
