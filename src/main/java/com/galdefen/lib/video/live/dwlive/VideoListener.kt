/*
 * Declares stream lifecycle callbacks: start, end with a normal-end flag, and a numeric live
 * status. Companion helpers post each callback to the main thread through their own main-Looper
 * Handler and skip a null listener.
 */
package com.galdefen.lib.video.live.dwlive

import android.os.Handler
import android.os.Looper

internal interface VideoListener {
    /**
     * 直播拉流开始
     */
    fun onStreamStart()

    /**
     * 直播拉流结束
     * @param isNormal
     */
    fun onStreamEnd(isNormal: Boolean)

    /**
     * 直播状态码回调
     * @param status
     */
    fun onLiveStatus(status: Int)

    /**
     * 在主线程回调监听器
     */
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        fun onLiveStatus(status: Int, listener: VideoListener?) {
            // Same pattern as RoomListener: apply binds the listener, so onLiveStatus(status)
            // calls its member, and the callback runs after this helper returns.
            listener?.apply {
                handler.post {
                    onLiveStatus(status)
                }
            }
        }

        fun onStreamEnd(isNormal: Boolean, listener: VideoListener?) {
            listener?.apply {
                handler.post {
                    onStreamEnd(isNormal)
                }
            }
        }

        fun onStreamStart(listener: VideoListener?) {
            listener?.apply {
                handler.post {
                    onStreamStart()
                }
            }
        }
    }
}
