/*
 * Opens the system camera once the CAMERA runtime permission is granted, and has it write the
 * photo to a new file in the image cache folder. When the activity result arrives, that file is
 * handed back as an Image. The file path is the one piece of state that takePhoto and onResult
 * share. saveState and the constructor's Bundle carry the path across activity recreation so that
 * onResult can still find it. The gallery is asked to scan the file before the callback runs.
 */
package com.galdefen.android.imagepicker.photo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import java.io.File
import timber.log.Timber

class SystemCameraProxy
/**
 * @param mContext           Context.
 * @param savedInstanceState State saved by [saveState], may be null.
 */
    (private val mContext: Context, savedInstanceState: Bundle?) {

    /**
     * 拍照文件绝对路径
     */
    private var currentPhotoPath: String? = null

    /**
     * 通知系统相册扫描拍照文件
     */
    private fun notifyGallery() {
        if (currentPhotoPath != null) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val file = File(currentPhotoPath!!)
            val contentUri = Uri.fromFile(file)
            mediaScanIntent.data = contentUri
            mContext.sendBroadcast(mediaScanIntent)
        }
    }

    //保存拍照时文件带绝对路径
    fun saveState(bundle: Bundle) {

        bundle.putString(PHOTO_PATH, currentPhotoPath)
    }

    fun takePhoto(activity: Activity) {
        AndPermission.with(activity)
            .runtime()
            .permission(Manifest.permission.CAMERA)
            .onGranted { performTakePhoto(activity) }
            .onDenied { ToastUtils.showShort("请打开相机权限") }.start()
    }

//    调用系统拍照
    private fun performTakePhoto(activity: Activity) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Goes on only when some activity can handle the capture intent; otherwise nothing is
        // launched and currentPhotoPath is left unchanged.
        if (intent.resolveActivity(mContext.packageManager) != null) {
            val photoFile = createImageFile()
            //打开系统相机
            val uri = AndPermission.getFileUri(activity, photoFile)
            // The camera writes the full image to this uri, so onResult reads the photo by its
            // path and ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            activity.startActivityForResult(intent,
                REQUEST_CODE)
            Timber.tag(LOG_TAG).i("开始拍照,$currentPhotoPath")
        }
    }

    private fun createImageFile(): File {
        val photoFile = File(ImagePickerComponent.getImageFolder(mContext),
            "$" + System.currentTimeMillis() + "_.jpg")
        // The path is stored before the camera starts, so that saveState and onResult can see it;
        // the millisecond timestamp gives each shot its own file name.
        currentPhotoPath = photoFile.absolutePath
        return photoFile
    }


    /**
     * Call in [Activity.onActivityResult].
     * 从相机拍照回调时把拍得的图片交给 [imageCallback].
     */
    fun onResult(requestCode: Int, responseCode: Int, data: Intent?, imageCallback: ImageCallback) {
        // A null path means no capture was started here, or the state was not restored, so the
        // result is ignored.
        if (currentPhotoPath != null) {
            if (requestCode == REQUEST_CODE && responseCode == Activity.RESULT_OK) {
                Timber.tag(LOG_TAG).i("拍照完成,$currentPhotoPath")

                notifyGallery()
                val images = listOf<Image>(Image(currentPhotoPath!!)
                )
                imageCallback.onImageSelected(images)
            }
        }
    }

    init {
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString(PHOTO_PATH)
        }
    }

    companion object {


        /**
         * Has the same value as ImagePickerComponent.TOKE_PHOTO_CODE, and onResult compares
         * against it to pick out camera results.
         */
        private const val REQUEST_CODE = 11112

        private const val PHOTO_PATH = "photo_path"

        private const val LOG_TAG = "CameraProxy"
    }
}
