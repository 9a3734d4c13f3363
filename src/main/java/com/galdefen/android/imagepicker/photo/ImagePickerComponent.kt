/*
 * Provides the image folder inside the app's external cache directory, creating it when it is
 * missing, and the request codes for photo activities.
 */
package com.galdefen.android.imagepicker.photo

import android.content.Context
import java.io.File

/**
 * 提供图片选择相关的组件。
 */
object ImagePickerComponent {
    internal fun getImageFolder(context: Context): File {
        val folder = File(context.externalCacheDir, "image")
        folder.mkdirs()
        return folder
    }

    const val TOKE_PHOTO_CODE = 11112
    const val PHOTO_PICKER_CODE = 11110
    const val PHOTO_PREVIEW_CODE = 11111
}
