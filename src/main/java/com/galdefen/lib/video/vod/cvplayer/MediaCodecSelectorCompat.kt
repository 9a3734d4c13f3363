/*
 * Wraps another MediaCodecSelector and reorders a copy of the decoder list it returns. Names in
 * BAD_DECODER move to the end. When softFirst is set, names starting with OMX.google or c2.android
 * then move to the front. The final list is logged.
 */
package com.galdefen.lib.video.vod.cvplayer

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import timber.log.Timber

private val BAD_DECODER = arrayOf(
    "OMX.IMG.MSVDX.Decoder.AVC",
)

/**
 * Returns 100 for listed names and 0 otherwise, so an ascending sort puts listed decoders last.
 */
private fun removeBadDecoder(mediaCodecInfo: MediaCodecInfo): Int {
    return if (mediaCodecInfo.name in BAD_DECODER) 100 else 0
}

private fun MediaCodecInfo.scoreMediaCodecInfo(): Int {
    return when {
        name.startsWith("OMX.google") || name.startsWith("c2.android") -> -1
        else -> 0
    }
}

/**
 * 对默认解码器选择逻辑做封装，兼容签名。
 *
 * 已知有问题的解码器排到最后，可选择软解优先。
 * 可使用 [MediaCodecSelector.DEFAULT] 进行对比测试。
 */
class MediaCodecSelectorCompat(
    private val defaultSelector: MediaCodecSelector = MediaCodecSelector.DEFAULT,
) : MediaCodecSelector {

    var softFirst = false

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getPassthroughDecoderInfo(): MediaCodecInfo? {
        return defaultSelector.getPassthroughDecoderInfo()
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
    ): MutableList<MediaCodecInfo> {
        // Copying into an ArrayList lets the sorts below leave the list returned by the default
        // selector unchanged.
        return ArrayList(defaultSelector.getDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder
        )).apply {
            sortWith { o1, o2 ->
                removeBadDecoder(o1) - removeBadDecoder(o2)
            }
            if (softFirst) {
                // Both sorts are stable. For example, [OMX.IMG.MSVDX.Decoder.AVC, OMX.qcom.x,
                // OMX.google.h264] becomes [qcom, google, IMG]. With softFirst it then becomes
                // [google, qcom, IMG].
                sortWith { o1, o2 ->
                    o1.scoreMediaCodecInfo() - o2.scoreMediaCodecInfo()
                }
            }
        }.also {
            Timber.tag("土豆直播回放").i("解码器列表:$it")
        }
    }
}
