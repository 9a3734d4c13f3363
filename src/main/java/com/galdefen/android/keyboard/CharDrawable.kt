/*
 * Draws the block first and then centres its character on it; alpha and colour filter go to both
 * paints, so text and block fade together.
 */
package com.galdefen.android.keyboard

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint

/**
 * A key that shows the character it types.
 */
internal class CharDrawable(c: Char) : BlockDrawable(c) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = 20 * Resources.getSystem().displayMetrics.scaledDensity
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // ascent is negative, so this moves the baseline down by half the glyph height and centres
        // the glyph itself, not its baseline, on the key's middle.
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(char.toString(), bounds.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        super.setColorFilter(colorFilter)
        textPaint.colorFilter = colorFilter
    }
}
