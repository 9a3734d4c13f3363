package com.galdefen.android.appupdate.internal

import java.io.File

interface DownloadListener {
    /**
     * 下载开始
     */
    fun onStartDownload()

    /**
     * 下载进度
     *
     * @param position
     * @param total
     */
    fun onProgressChange(position: Long, total: Long)

    /**
     * 下载完成
     *
     * @param downloadUrl      下载的url
     * @param file             文件
     * @param exception        null表示下载成功
     */
    fun onFinishDownload(downloadUrl: String, file: File, exception: Exception?)
}
