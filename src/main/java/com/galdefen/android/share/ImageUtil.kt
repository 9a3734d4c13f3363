/*
 * Writes a bitmap as an image file into the public Pictures folder on external storage. The work
 * runs in a background coroutine. When the file is written, the media scanner is asked to index
 * it, and the caller's callback receives the scanned path and content URI through
 * AppExecutors.executeOnMainThread. Any failure along the way is caught and reported as a callback
 * with both values null. A null callback simply skips the report.
 */
package com.galdefen.android.share

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.galdefen.android.framework.util.AppExecutors
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Deprecated(message = "没使用")
object ImageUtil {
    /**
     * @param format 保存图片格式
     * @param quality 图片质量 0 - 100
     * @param filename 文件名 不需要后缀 不传默认时间戳命名
     */
    @JvmStatic
    @JvmOverloads
    fun Bitmap.saveToAlbum(
        context: Context,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        quality: Int = 100,
        filename: String = "",
        callback: ((path: String?, uri: Uri?) -> Unit)? = null
    ) {
        // The body runs in a GlobalScope coroutine, so this function returns at once and results
        // arrive only through the callback.
        GlobalScope.launch {
            try {
                val dirPath = Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_PICTURES
                val dir = File(dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The extension follows the compress format, e.g. JPEG gives ".jpg"; any other
                // CompressFormat value gets ".png".
                val ext = when (format) {
                    Bitmap.CompressFormat.JPEG -> ".jpg"
                    Bitmap.CompressFormat.PNG -> ".png"
                    Bitmap.CompressFormat.WEBP -> ".webp"
                    else -> ".png"
                }
                // An empty filename is replaced by the digits of System.currentTimeMillis(), e.g.
                // "<millis>.png".
                val name = if (filename.isEmpty()) {
                    System.currentTimeMillis().toString()
                } else {
                    filename
                }
                val imgFile = File(dirPath, "$name$ext")
                // An existing file with the same name is deleted first, so reusing a filename
                // replaces the earlier image.
                if (imgFile.exists()) {
                    imgFile.delete()
                }
                imgFile.createNewFile()
                FileOutputStream(imgFile).use { fos ->
                    this@saveToAlbum.compress(format, quality, fos)
                }
                // The lookup needs the extension without its dot, e.g. ".png" becomes "png" before
                // mapping to a MIME type.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.removePrefix("."))
                MediaScannerConnection.scanFile(context, arrayOf(imgFile.absolutePath), arrayOf(mimeType)) { path, uri ->
                    AppExecutors.executeOnMainThread {
                        callback?.invoke(path, uri)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Every Throwable, including directory, create and write errors, ends in
                // callback(null, null).
                AppExecutors.executeOnMainThread {
                    callback?.invoke(null, null)
                }
            }
        }
    }
}
