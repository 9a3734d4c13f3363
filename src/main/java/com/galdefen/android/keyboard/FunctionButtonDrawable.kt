/*
 * Draws a key by letting the superclass draw first and then overlaying an icon at its intrinsic
 * size, centered in the key. Alpha and bound changes are passed on to the icon, and the color
 * filter is applied only to the icon.
 */
package com.galdefen.android.keyboard

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

internal class FunctionButtonDrawable(c: Char, private val drawable: Drawable) : BlockDrawable(c) {

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        drawable.alpha = alpha
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // center the icon inside the key bounds
        val x = (bounds.left + 0.5f * (bounds.width() - drawable.intrinsicWidth)).toInt()
        val y = (bounds.top + 0.5f * (bounds.height() - drawable.intrinsicHeight)).toInt()
        drawable.setBounds(x, y, x + drawable.intrinsicWidth, y + drawable.intrinsicHeight)
    }

    override fun draw(canvas: Canvas) {
        //real draw.
        super.draw(canvas)
        drawable.draw(canvas)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
