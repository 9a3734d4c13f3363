/*
 * Saves a Bitmap to the device's picture gallery on a background coroutine. saveToAlbum builds a
 * file name, then savePhoneImage picks a path by API level. On Android Q and later, saveImageQ
 * inserts a MediaStore row under Pictures/galdefen and streams the compressed bitmap into it.
 * Below Q, storage permission is requested on the main thread, then the parameter-reordered
 * saveImage writes a file under the public Pictures folder on the disk IO executor and has the
 * media scanner index it.
 */
package com.galdefen.android.share

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.android.framework.util.AppExecutors
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

object DowloadUtil {
    /**
     * 保存图片到相册
     */
    fun saveToAlbum(
        bitmap: Bitmap,
        context: Context,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        quality: Int = 100,
        filename:String ="",
        callback: ((path: String, uri: Uri?) -> Unit)? = null
    ) {
        // The suffix follows the format, so a name of "poster" with JPEG becomes "poster.jpg". A
        // blank name falls back to the current time in milliseconds.
        GlobalScope.launch {
            val suffix = when (format) {
                Bitmap.CompressFormat.PNG -> ".png"
                Bitmap.CompressFormat.JPEG -> ".jpg"
                Bitmap.CompressFormat.WEBP -> ".webp"
                else -> ".png"
            }
            // The File has no parent directory, so file.path and file.name both hold the bare name
            // with its suffix.
            val file = File((if(filename.isEmpty()) System.currentTimeMillis().toString() else filename) + suffix)
            savePhoneImage(context, file.path, file.name, bitmap, quality,format) { path, uri ->
                callback?.invoke(path, uri)
            }
        }
    }


    //将图片保存至相冊
    internal fun savePhoneImage(
        context: Context,
        filePath: String,
        fileName: String?,
        bitmap: Bitmap,
        quality: Int,
        type: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        onClick: (path: String, uri: Uri) -> Unit
    ) {
        try {

            // DISPLAY_NAME is read only by the Q branch; the legacy branch receives fileName
            // directly.
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageQ(values, context, bitmap, type, quality, onClick)
            } else {
                // The uri?.let wrapper drops the legacy failure report of (null, null), so the
                // outer callback sees only successes.
                saveImage(bitmap,context,type,quality,fileName?:""){ path, uri ->
                    uri?.let { onClick (it.path ?: "",it) }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown on this coroutine are logged here; failures inside the
            // executor tasks it starts do not reach this catch.
            Timber.tag("下载").w(e)
        }
    }

    private fun saveImageQ(
        contentValues: ContentValues,
        context: Context,
        bitmap: Bitmap,
        type: Bitmap.CompressFormat,
        quality: Int,
        onClick: (path: String, uri: Uri) -> Unit
    ) {
        // RELATIVE_PATH makes MediaStore place the row in the Pictures/galdefen folder without any
        // storage permission.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/galdefen")
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, when (type) { Bitmap.CompressFormat.JPEG -> "image/jpeg"; Bitmap.CompressFormat.WEBP -> "image/webp"; else -> "image/png" })
        // If insert returns null, nothing is written and no callback fires.
        var uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.apply {
            val out = context.contentResolver.openOutputStream(uri)
            out?.let {
                val result = bitmap.compress(type, quality, it)
                it.flush()
                it.close()
                // The callback fires only when compress succeeds, and its path is the content
                // URI's path, not a filesystem path.
                if (result) onClick(uri.path ?: "", uri)
            }
        }
    }

    // 申请存储权限后在IO线程保存
    private  fun saveImage(
        bitmap: Bitmap,
        context: Context,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        quality: Int = 100,
        filename: String ="",
        callback: ((path: String?, uri: Uri?) -> Unit)? = null
    ){
        // The runtime permission request is started from the main thread. On denial only a toast
        // is shown, and the callback is never called.
        AppExecutors.mainThread().execute {
            AndPermission.with(context)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")
                .onDenied { ToastUtils.showShort("请开启存储权限") }
                .onGranted {
                    // The write moves to the disk IO executor, which in turn launches a coroutine.
                    AppExecutors.diskIO().execute{
                        saveImage(format,filename,bitmap,quality,context,callback)
                    }

                }.start()
        }

    }
private fun saveImage(
    format: Bitmap.CompressFormat,
    filename: String,
    bitmap: Bitmap,
    quality: Int,
    context: Context,
    callback: ((path: String?, uri: Uri?) -> Unit)?){
    GlobalScope.launch (){
        try{
            // The folder is Pictures at the external storage root; mkdirs creates any missing
            // parents.
            val dir = Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_PICTURES
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val suffix = when (format) {
                Bitmap.CompressFormat.PNG -> ".png"
                Bitmap.CompressFormat.JPEG -> ".jpg"
                Bitmap.CompressFormat.WEBP -> ".webp"
                else -> ".png"
            }
            val file = File(dir ,
                if(filename.isEmpty()) System.currentTimeMillis().toString() + suffix else filename + suffix)
            // An existing file with the same name is replaced rather than renamed.
            if(file.exists()) file.delete()
            file.createNewFile()
            FileOutputStream(file).use { fos ->
                bitmap.compress(format, quality, fos)
            }
            // MIME is image/jpeg for JPEG, otherwise taken from the suffix; for example, ".webp"
            // gives "image/webp".
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath),
                arrayOf(if (format == Bitmap.CompressFormat.JPEG) "image/jpeg" else "image/${suffix.removePrefix(".")}")) { path, uri ->
                AppExecutors.executeOnMainThread {
                    // The scanner calls back on its own thread, so the result is posted to the
                    // main thread.
                    callback?.invoke(path,uri)
                }

            }
        }catch (t:Throwable){
            t.printStackTrace()
            AppExecutors.executeOnMainThread {

                // Any failure while writing is reported as (null, null) on the main thread.
                callback?.invoke(null,null)

            }

        }

}}




}
