/*
 * Captures a view's current drawing as a Bitmap on the main thread, and writes bitmaps on the IO
 * dispatcher to uniquely named files in an app-specific external cache folder. Within a process,
 * only the first file request empties that folder, guarded by a class-wide lock and a companion
 * flag, so leftover files from earlier runs are removed. Each saved file is also marked for
 * deletion when the JVM exits.
 */
package com.galdefen.lib.video.videoPoint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.format.Formatter
import android.view.View

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

open class VideoCapture(private val context: Context) {

    companion object {
        protected const val LOG_TAG = "视频截图器"

        private var staleFilesCleared = false
    }

    /**
     * 获取当前视频的截图
     */
    suspend fun takeCapture(target: View): Bitmap = withContext(Dispatchers.Main.immediate) {
        target.isDrawingCacheEnabled = true
        // When the drawing cache is null, a new bitmap of at least 1x1 is drawn from the view,
        // because createBitmap rejects zero sizes on an unlaid-out view.
        target.drawingCache ?: Bitmap.createBitmap(
            maxOf(target.width, 1), maxOf(target.height, 1), Bitmap.Config.ARGB_8888
        ).also { target.draw(Canvas(it)) }
    }


    /**
     * 将 Bitmap 保存为文件
     */
    @Throws(IOException::class)
    suspend fun save(
        bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 60
    ): File = withContext(Dispatchers.IO) {
        val targetFile = getTempFile()
        FileOutputStream(targetFile).use {
            bitmap.compress(format, quality, it)
        }
        val fileSize = Formatter.formatFileSize(context, targetFile.length())
        Timber.tag(LOG_TAG).i(" ${bitmap.width}x${bitmap.height},$fileSize,保存到:${targetFile.absolutePath}")
        targetFile
    }

    private fun getTempFile(): File {
        // 使用 package-specific directory 不需要申请权限即可使用
        val rootDir = File(context.externalCacheDir, "todo_video_point")
        rootDir.let {
            if (!it.exists()) {
                // 文件夹不存在则创建
                it.mkdirs()
            }
        }
        clearStaleFiles(rootDir)
        // The name always ends in .png, even when save is given JPEG or WEBP.
        return File(rootDir, UUID.randomUUID().toString() + ".png").apply {
            deleteOnExit() // 程序退出时删除文件
        }
    }

    private fun clearStaleFiles(rootDir: File) = synchronized(VideoCapture::class.java) {
        if (!staleFilesCleared) {
            staleFilesCleared = true
            rootDir.listFiles()?.forEach { it.delete() }
        }
    }

}
