package com.galdefen.recite.main

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded rectangle of [color] (corner radii [rx], [ry]) that casts the shadow of [property] on its chosen sides:
 * the shape is inset by the shadow's radius on those sides, so the shadow shows inside the view's bounds. The view
 * needs a software layer for the shadow to be drawn.
 */
class ShadowViewDrawable(
    private val property: ShadowProperty,
    color: Int,
    private val rx: Float,
    private val ry: Float,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        setShadowLayer(property.shadowRadius.toFloat(), 0f, property.shadowDy.toFloat(), property.shadowColor)
    }
    private val shape = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val inset = property.shadowRadius.toFloat()
        val side = property.shadowSide
        shape.set(
            bounds.left + if (side and ShadowProperty.LEFT != 0) inset else 0f,
            bounds.top + if (side and ShadowProperty.TOP != 0) inset else 0f,
            bounds.right - if (side and ShadowProperty.RIGHT != 0) inset else 0f,
            bounds.bottom - if (side and ShadowProperty.BOTTOM != 0) inset else 0f,
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(shape, rx, ry, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
