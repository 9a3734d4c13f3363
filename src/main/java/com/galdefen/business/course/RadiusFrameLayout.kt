/*
 * Draws its children into an offscreen layer, then erases every pixel outside a rectangle whose
 * top two corners are rounded. onSizeChanged rebuilds that path for each new size.
 */
package com.galdefen.business.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout

class RadiusFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radius = 48f

    override fun draw(canvas: Canvas) {
        // The separate layer keeps CLEAR from erasing pixels already drawn beneath this view.
        val count = canvas.saveLayer(null, null)
        try {
            super.draw(canvas)
            canvas.drawPath(clipPath, clipPaint)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    private val clipPath = Path()
    private val clipPaint = Paint().apply {
        // 防抖动
        isDither = true
        // 抗锯齿
        isAntiAlias = true
        // 清除路径覆盖的像素
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // 反向填充:只清除圆角矩形之外的区域,仅上方两个角为圆角
        clipPath.fillType = Path.FillType.INVERSE_WINDING
        // The eight values are x/y radius pairs in the order top-left, top-right, bottom-right and
        // bottom-left, so only the top corners get 35.
        val radii = floatArrayOf(35f, 35f, 35f, 35f, 0f, 0f, 0f, 0f)
        clipPath.addRoundRect(0f, 0f, w.toFloat(), h.toFloat(), radii, Path.Direction.CW)
    }

}
