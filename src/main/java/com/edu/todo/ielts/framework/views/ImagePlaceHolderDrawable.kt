/*
 * Draws an image placeholder: it fills the canvas with a solid background color, then draws a
 * fixed drawable resource centred in the bounds. onBoundsChange works out where the placeholder
 * sits, so it must run before draw places the image correctly. Alpha and color filters are
 * ignored, and the drawable always reports itself as opaque.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class ImagePlaceHolderDrawable @JvmOverloads constructor(
    private val context:Context,
    private val backgroundColor:Int = 0xFFEEEEEE.toInt()):Drawable() {

    private val placeHolder: Drawable = context.resources.getDrawable(R.drawable.app_image_place_holder)

    override fun draw(canvas: Canvas) {
        // drawColor fills the whole clip of the canvas, not just the bounds.
        canvas.drawColor(backgroundColor)
        placeHolder.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        // Don`t need
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Don`t need
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        bounds?.let {
            // Centres the placeholder at its intrinsic size. For example, bounds 200 wide and a
            // placeholder 40 wide give left 80 and right 120. A placeholder larger than the bounds
            // gets negative offsets.
            val left = (it.width() - placeHolder.intrinsicWidth) / 2
            val top = (it.height() - placeHolder.intrinsicHeight) / 2
            placeHolder.setBounds(left, top, left + placeHolder.intrinsicWidth, top + placeHolder.intrinsicHeight)
        }
    }

    override fun getCallback(): Callback? {
        return super.getCallback()
    }

    override fun getIntrinsicWidth(): Int {
        return super.getIntrinsicWidth()
    }

    override fun getIntrinsicHeight(): Int {
        return super.getIntrinsicHeight()
    }
}
