/*
 * Paints a solid color over its bounds and cuts a transparent shape out of it at a given offset,
 * so content behind shows through only inside the hole. It serves as the background of guide
 * overlays.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.graphics.drawable.shapes.Shape

internal class HoleDrawable(private val color: Int, private val windowX: Float, private val windowY: Float, private val hole: Shape) :
    Drawable() {
    private val clearPaint = Paint().apply {
        isDither = true
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun draw(canvas: Canvas) {
        // Drawing into an offscreen layer lets CLEAR erase only the color painted here, not
        // whatever lies underneath.
        val saveCount = canvas.saveLayer(null, null)
        canvas.drawColor(color)
        // The shape draws at its own origin, so the canvas is shifted to place the hole at the
        // offset.
        canvas.translate(windowX, windowY)
        hole.draw(canvas, clearPaint)
        canvas.translate(-windowX, -windowY)

        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
