/*
 * Wraps another DownloadListener and reposts each callback through the handler, on the main looper
 * by default. The downloader can then call it from a background thread while UI listeners still
 * run on the main thread.
 */
package com.galdefen.android.appupdate.internal

import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * 下载回调切换回主线程
 */
internal class DownloadListenerProxy(
    private val downloadListener: DownloadListener,
    private val handler: Handler = Handler(Looper.getMainLooper())
) : DownloadListener {
    override fun onStartDownload() {
        handler.post {
            downloadListener.onStartDownload()
        }
    }

    override fun onProgressChange(position: Long, total: Long) {
        handler.post {
            downloadListener.onProgressChange(position, total)
        }
    }

    /**
     * Arguments are captured in the posted lambda, so the wrapped listener receives them later, in
     * posting order.
     */
    override fun onFinishDownload(url: String, file: File, exception: Exception?) {
        handler.post {
            downloadListener.onFinishDownload(
                url, file, exception
            )
        }
    }
}
