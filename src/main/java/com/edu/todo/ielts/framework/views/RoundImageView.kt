/*
 * Rounds the view's corners by clipping the canvas before the image is drawn. setCorner turns dp
 * into pixels and redraws, and a radius of zero leaves the view unclipped.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose picture is clipped to rounded corners of [setCorner] dp.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var cornerPx = 0f
    private val path = Path()
    private val rect = RectF()

    fun setCorner(cornerDp: Float) {
        cornerPx = cornerDp * resources.displayMetrics.density
        invalidate()
    }

    /**
     * The path is rebuilt on each draw from the current size, so a resize needs no extra call. The
     * clip has to come before super.onDraw, or the image paints square.
     */
    override fun onDraw(canvas: Canvas) {
        if (cornerPx > 0f) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            path.reset()
            path.addRoundRect(rect, cornerPx, cornerPx, Path.Direction.CW)
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
