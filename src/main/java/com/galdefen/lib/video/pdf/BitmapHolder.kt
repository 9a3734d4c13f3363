/*
 * Reuses one bitmap across pages of different sizes. A request that fits the allocated size
 * reconfigures the bitmap in place. A larger request recycles it and allocates one at exactly the
 * new size. getBitmap is only valid after ensureSize.
 */
package com.galdefen.lib.video.pdf

import android.graphics.Bitmap
import android.util.Log

/*
根据 PDF 大小的情况初始复用同一个 Bitmap
 */
internal class BitmapHolder(private val config: Bitmap.Config = Bitmap.Config.ARGB_8888) {
    /**
     * These hold the size the bitmap was allocated at, not the size it was last reconfigured to.
     */
    private var bitmapWith: Int = 0
    private var bitmapHeight: Int = 0
    private var bitmap: Bitmap? = null

    fun ensureSize(width: Int, height: Int) {
        val reuse = bitmap
        // After a 1000x800 allocation, both 600x400 and then 900x700 reuse the bitmap, because
        // each is compared with 1000x800.
        if (reuse != null && width <= bitmapWith && height <= bitmapHeight) {
            reuse.reconfigure(width, height, config)
            return
        }

        reuse?.recycle()
        bitmap = Bitmap.createBitmap(width, height, config)
        Log.d("PdfInstaller", "create bitmap ${width}x$height")
        bitmapWith = width
        bitmapHeight = height
    }

    fun getBitmap(): Bitmap {
        return bitmap ?: throw IllegalStateException("must call ensureSize")
    }

    fun recycle() {
        bitmap?.recycle()
    }
}
