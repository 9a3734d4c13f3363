package com.galdefen.recite.service.fileprovider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Shares the app's picture files (camera and crop output, res/xml/image_file_paths) with the camera and crop pages. */
class ImageFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
            FileProvider.getUriForFile(context, context.packageName + ".imagefileprovider", file)
    }
}
