package com.galdefen.recite.service.image

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.galdefen.recite.service.fileprovider.ImageFileProvider
import java.io.File

/** Intents of the system's camera, album and crop pages. */
object ImageUtil {

    /** The camera writes its photo to [output]. */
    @JvmStatic
    fun createCameraIntent(output: Uri): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, output)
        .withUriAccess(output)

    /** The album answers the picked picture's uri as the result's data. */
    @JvmStatic
    fun createAlbumIntent(): Intent =
        Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

    /**
     * The crop page cuts [source] to [cropType] and writes it to [output] (PNG for a .png file, else
     * JPEG at [quality]).
     */
    @JvmStatic
    fun createCropIntent(context: Context, source: Uri, output: File, cropType: CropType, quality: Int): Intent {
        val outputUri = ImageFileProvider.getUriForFile(context, output)
        val format = if (output.name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(source, "image/*")
            .putExtra("crop", "true")
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            .putExtra("outputFormat", format.name)
            .putExtra("outputQuality", quality)
            .withUriAccess(outputUri)
        if (cropType is CropType.Ratio) {
            intent.putExtra("aspectX", cropType.width)
                .putExtra("aspectY", cropType.height)
                .putExtra("outputX", cropType.maxWidth)
                .putExtra("outputY", cropType.maxWidth * cropType.height / cropType.width)
        }
        return intent
    }

    /** Lets the page that takes the intent read and write [uri] (an extra's uri needs the clip data). */
    private fun Intent.withUriAccess(uri: Uri): Intent {
        clipData = ClipData.newRawUri(null, uri)
        return addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    sealed class CropType {
        /** A [width]:[height] cut, at most [maxWidth] pixels wide. */
        class Ratio(val width: Int, val height: Int, val maxWidth: Int) : CropType()
    }
}
