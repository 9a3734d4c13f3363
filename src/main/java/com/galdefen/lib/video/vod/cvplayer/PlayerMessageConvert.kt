/*
 * Maps an exception and PlayItem to an Int and text pair, or null.
 */
package com.galdefen.lib.video.vod.cvplayer

interface PlayerMessageConvert {
    /**
     * 根据错误信息获取错误文案
     */
    fun getErrorMessage(exception: Exception?, playerId: PlayItem?): Pair<Int, String>?
}
