/*
 * Catches player errors that come from a renderer, or unexpected errors caused by an
 * IllegalStateException, and retries playback once with software decoding preferred. The retry
 * happens at most once per handler instance, because errorCount is never reset.
 */
package com.galdefen.lib.video.vod.cvplayer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class RenderErrorHandler @JvmOverloads constructor(
    private val retryListener: OnErrorRetryListener,
    private val mediaCodecSelector: MediaCodecSelectorCompat,
    var enable: Boolean = true
) : Player.EventListener {

    private val errorCount = AtomicInteger(0)
    override fun onPlayerError(error: ExoPlaybackException) {
        /**
         * ExoPlaybackException.TYPE_RENDERER
         */
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            onRenderError(error)
        } else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            if (error.unexpectedException is IllegalStateException) {
                onRenderError(error)
            }
        }
    }

    private fun onRenderError(error: ExoPlaybackException) {
        // The check only passes while enable is true and errorCount is still 0, so the first
        // qualifying error triggers a retry and every later error is ignored.
        val hit = enable && errorCount.get() < 1
        if (hit) {
            //默认硬解,硬解失败,转成软解重试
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
