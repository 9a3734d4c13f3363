/*
 * Listens for player errors and, on a renderer failure or an unexpected IllegalStateException,
 * switches the codec selector to prefer software decoders and asks the listener to retry playback.
 * The retry happens at most once per handler, because the counter is checked before each retry,
 * incremented after it, and never reset here. Setting enable to false stops any further retries.
 */
package com.galdefen.lib.video.playback.cvplayer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * 播放渲染错误进行判定重试
 */
class RenderErrorHandler @JvmOverloads constructor(
    private val retryListener: OnErrorRetryListener,
    private val mediaCodecSelector: MediaCodecSelectorCompat,
    var enable: Boolean = true
) : Player.EventListener {

    /**
     * Counts the retries already done; a retry is allowed only while this is 0.
     */
    private val errorCount = AtomicInteger(0)

    public override fun onPlayerError(error: ExoPlaybackException) {
        when (error.type) {
            // 渲染错误
            ExoPlaybackException.TYPE_RENDERER -> {
                onRenderError(error)
            }
            // 非预期错误中的 IllegalStateException 也按渲染错误处理
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                val e = error.unexpectedException
                if (e is IllegalStateException) {
                    onRenderError(error)
                }
            }
        }
    }

    private fun onRenderError(error: ExoPlaybackException) {
        if (enable && errorCount.get() < 1) {
            // 改为优先使用软解后重试
            mediaCodecSelector.softFirst = true
            retryListener.onRetry()
            errorCount.getAndIncrement()
            Timber.tag("土豆直播回放").i("渲染异常，进行重试")
        }
    }

    interface OnErrorRetryListener {
        fun onRetry()
    }
}
