/*
 * Sort keys for decoder ordering, where smaller keys sort first: the listed bad decoder gets 100,
 * and names starting with OMX.google or c2.android get -1.
 */
@file:JvmName("MediaCodecSelectorCompatKt")

package com.galdefen.lib.video.playback.cvplayer

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo

private val BAD_DECODER = arrayOf(
    "OMX.IMG.MSVDX.Decoder.AVC"
)

internal fun removeBadDecoder(mediaCodecInfo: MediaCodecInfo): Int {
    return if (mediaCodecInfo.name in BAD_DECODER) 100 else 0
}

internal fun scoreMediaCodecInfo(mediaCodecInfo: MediaCodecInfo): Int {
    return if (mediaCodecInfo.name.startsWith("OMX.google") || mediaCodecInfo.name.startsWith("c2.android")) {
        // 是否是官方的Google软解
        -1
    } else 0
}
