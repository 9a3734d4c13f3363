/*
 * Clips both its own drawing and its children to a rounded rectangle the size of the view, with
 * the radius given by setCorners.
 */
package com.galdefen.recite.main.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundedCornersFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cornerSize: Float = 0f
    private val path = Path()

    fun setCorners(size: Int) {
        cornerSize = size.toFloat()
    }

    override fun draw(canvas: Canvas) {
        canvas.clipPath(path)
        super.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }

    /**
     * The path is only rebuilt here, so setCorners takes effect at the next size change. For
     * example, 200 by 100 with size 16 gives radius 16 on all four corners.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(
            RectF(0f, 0f, w.toFloat(), h.toFloat()),
            cornerSize,
            cornerSize,
            Path.Direction.CW
        )
    }
}
