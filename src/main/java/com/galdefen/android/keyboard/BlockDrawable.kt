/*
 * The owning view sets each key's bounds and is its drawable callback, so invalidateSelf on a
 * press, alpha or filter change redraws the key. The block is inset inside its bounds, which
 * leaves gaps between neighbouring keys.
 */
package com.galdefen.android.keyboard

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * One key of [QwertInputMethod]: a rounded block inside its bounds, darker while pressed. [char] is what the key
 * types ('\b' delete, '\n' enter).
 */
internal open class BlockDrawable(val char: Char) : Drawable() {

    var isPressed = false
        set(value) {
            field = value
            invalidateSelf()
        }

    private val density = Resources.getSystem().displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val block = RectF()
    private var blockAlpha = 255

    override fun draw(canvas: Canvas) {
        block.set(bounds)
        // The inset is 3dp on each side and 4dp above and below, so at density 2 a 100 × 92 px
        // cell draws an 88 × 76 px block.
        block.inset(3 * density, 4 * density)
        paint.color = if (isPressed) PRESSED_COLOR else NORMAL_COLOR
        // Setting alpha overrides the colour's own alpha, so this must come after the colour is
        // set.
        paint.alpha = blockAlpha
        canvas.drawRoundRect(block, 5 * density, 5 * density, paint)
    }

    override fun setAlpha(alpha: Int) {
        blockAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val NORMAL_COLOR = Color.WHITE
        private val PRESSED_COLOR = Color.rgb(0xC8, 0xCC, 0xD4)
    }
}
