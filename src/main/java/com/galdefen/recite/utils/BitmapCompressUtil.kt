package com.galdefen.recite.utils

import android.graphics.Bitmap

object BitmapCompressUtil {
    /** The longest side, in pixels, that a picture keeps for the upload. */
    private const val MAX_SIDE = 1280

    /**
     * Scales [bitmap] down so that its longer side is at most [MAX_SIDE] pixels; a smaller one is
     * given back as it is. A picture that could not be read (null) throws.
     */
    fun compImageFromBitmap(bitmap: Bitmap?): Bitmap {
        requireNotNull(bitmap) { "the picture could not be read" }
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }
}
