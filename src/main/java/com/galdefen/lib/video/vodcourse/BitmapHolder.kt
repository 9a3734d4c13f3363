/*
 * Wraps a bitmap with a flag. recycle() frees the bitmap only when the flag is set and the bitmap
 * is not already recycled.
 */
package com.galdefen.lib.video.vodcourse

import android.graphics.Bitmap

internal class BitmapHolder(val bitmap: Bitmap, val recycleAble: Boolean) {
    fun recycle() {
        if (recycleAble && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
