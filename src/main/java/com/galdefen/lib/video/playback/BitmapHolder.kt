/*
 * recycle frees the bitmap only when it was marked recyclable and has not already been recycled.
 */
package com.galdefen.lib.video.playback

import android.graphics.Bitmap

class BitmapHolder(
    val bitmap: Bitmap,
    val recycleAble: Boolean
) {
    fun recycle() {
        if (recycleAble && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
