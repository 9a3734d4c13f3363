package com.galdefen.lib.video.vod.cvplayer

import android.content.Context
import com.galdefen.lib.video.vod.R

/**
 * Turns a source error into the player's code and message: a file that can't be read asks to check the network.
 */
open class DefaultPlayerMessageConvert(private val context: Context) : PlayerMessageConvert {
    override fun getErrorMessage(exception: Exception?, playerId: PlayItem?): Pair<Int, String>? {
        return Pair(-1, context.getString(R.string.cv_check_net_work_please))
    }
}
