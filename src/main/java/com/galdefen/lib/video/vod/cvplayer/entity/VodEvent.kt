/*
 * A serializable event carrying one flag, isNext, which defaults to true.
 */
package com.galdefen.lib.video.vod.cvplayer.entity

import java.io.Serializable

data class VodEvent(
    // 下一个
    var isNext: Boolean = true
) : Serializable
