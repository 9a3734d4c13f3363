/*
 * A MediaCodecSelector that takes the default selector's decoders and moves bad ones last. If
 * softFirst is set, it also moves Google software decoders first, then logs the result.
 */
package com.galdefen.lib.video.playback.cvplayer

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import timber.log.Timber

/**
 * 定制化配置[defaultSelector]
 */
class MediaCodecSelectorCompat(
    private val defaultSelector: MediaCodecSelector = MediaCodecSelector.DEFAULT
) :
    MediaCodecSelector {

    var softFirst: Boolean = false

    override fun getPassthroughDecoderInfo(): MediaCodecInfo? {
        return defaultSelector.passthroughDecoderInfo
    }

    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): MutableList<MediaCodecInfo> {
        val decoderInfos = ArrayList(
            defaultSelector.getDecoderInfos(
                mimeType,
                requiresSecureDecoder,
                requiresTunnelingDecoder
            )
        )
        // 错误的解码器排到最后
        decoderInfos.sortBy { removeBadDecoder(it) }
        // The sort is stable, so the bad-last order holds within each score:
        // [OMX.IMG.MSVDX.Decoder.AVC, vendor, c2.android.x] becomes [vendor, c2.android.x,
        // OMX.IMG.MSVDX.Decoder.AVC], then [c2.android.x, vendor, OMX.IMG.MSVDX.Decoder.AVC].
        if (softFirst) {
            decoderInfos.sortBy { scoreMediaCodecInfo(it) }
        }
        Timber.tag("示例直播回放").i("解码器列表:$decoderInfos")
        return decoderInfos
    }
}
