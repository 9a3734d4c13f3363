/*
 * Loads a Bitmap from a file or content Uri, and writes a Bitmap as a JPEG into the cache's image
 * folder.
 */
package com.galdefen.recite.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object BitmapUtil {

    fun getBitmap(context: Context, uri: Uri): Bitmap? {
        var inputStream: InputStream? = null
        // Uris with the file scheme are opened directly; any other scheme goes through the
        // ContentResolver, which may give null.
        inputStream = if (uri.scheme == "file") {
            val file = uri.toFile()
            FileInputStream(file)
        } else {
            context.contentResolver.openInputStream(uri)
        }
        // use closes the stream even if decoding throws; decodeStream returns null for data it
        // cannot decode.
        return if (inputStream != null) inputStream.use { BitmapFactory.decodeStream(it) } else null
    }

    fun saveBitmap(context: Context, bitmap: Bitmap): File {
        val imgDir = File(context.cacheDir, "image")
        imgDir.mkdirs()
        // Named by the current time in milliseconds, so two saves in the same millisecond write to
        // the same file.
        val imgFile = File(imgDir, "${System.currentTimeMillis()}.jpg")
        var bos: FileOutputStream? = null
        try {
            bos = FileOutputStream(imgFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                bos?.close()
            } catch (e: IOException) {
            }
        }
        // Returned whether or not opening or compressing succeeded.
        return imgFile
    }

}
