/*
 * Downloads a URL into a target file with OkHttp and reports start, throttled progress and
 * completion to a DownloadListener. run() removes any old file, creates parent directories, then
 * enqueues an asynchronous GET, so the later callbacks come from OkHttp's threads. A network
 * failure, a bad status or length, or a write error all end in onFinishDownload with the
 * exception. Success passes null.
 */
package com.galdefen.android.appupdate.internal

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * 下载任务
 */
internal class Downloader(
    val url: String,
    val target: File,
    val okHttpClient: OkHttpClient,
    val downloadListener: DownloadListener
) : Runnable {

    /**
     * Time of the last progress report; starting at zero makes the first chunk always report.
     */
    private var updateTimeStamp = 0L

    override fun run() {
        Timber.tag("app升级").i("开始下载:$url > $target")
        // Deleting first keeps leftover bytes from an earlier attempt out of the final length
        // check.
        if (target.exists()) {
            target.delete()
        }
        target.parentFile?.mkdirs()
        val newCall = okHttpClient.newCall(Request.Builder().get().url(url).build())
        downloadListener.onStartDownload()
        // enqueue returns at once, so run() finishes before the download does.
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.tag("app升级").e(e, "下载失败")
                downloadListener.onFinishDownload(url, target, e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) {
                        throw IOException("response code error,is ${response.code}")
                    }
                    val contentLength = response.body!!.contentLength()
                    // An unknown (-1) or zero length is rejected because the progress values and
                    // the final size check both need it.
                    if (contentLength <= 0) {
                        throw IOException("contentLength error,is $contentLength")
                    }
                    var downloaded = 0
                    BufferedOutputStream(FileOutputStream(target), 8192).use { fileOutputStream ->
                        response.body!!.byteStream().use { byteStream ->
                            val buff = ByteArray(8192)
                            var hasRead: Int
                            do {
                                hasRead = byteStream.read(buff)
                                if (hasRead > 0) {
                                    fileOutputStream.write(buff, 0, hasRead)
                                    downloaded += hasRead
                                    // Reports at most about once every 100 ms instead of once per
                                    // 8 KB buffer.
                                    if (System.currentTimeMillis() - updateTimeStamp > 100) {
                                        downloadListener.onProgressChange(
                                            downloaded.toLong(),
                                            contentLength
                                        )
                                        Timber.tag("app升级").i("下载中${downloaded * 100L / contentLength}")
                                        updateTimeStamp = System.currentTimeMillis()
                                    }
                                }
                            } while (hasRead > 0)
                        }
                    }
                    // Compares the bytes on disk with the declared length; for example, expecting
                    // 1024 but finding 1000 counts as a failure.
                    if (target.length() != contentLength) {
                        throw IOException("file length error except is $contentLength,but is ${target.length()}")
                    }
                    Timber.tag("app升级").i("下载完成")
                    downloadListener.onFinishDownload(url, target, null)
                } catch (e: Exception) {
                    // Errors thrown in the try block end up here, including the status and length
                    // checks, and are reported as a failed finish.
                    response.close()
                    Timber.tag("app升级").e(e, "下载失败")
                    downloadListener.onFinishDownload(url, target, e)

                }
            }
        })
    }

}
