/*
 * setValue clamps the value and asks for a redraw. onDraw then paints a light-grey full ring as
 * the track and a green arc over it sized to the value.
 */
package com.edu.todo.ielts.business.vocabulary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the value (0 to 100).
 */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var progress = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setValue(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insets the oval by half the stroke so that the stroke, which is centred on the path,
        // stays inside the view.
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(0x2E, 0x9B, 0x5F)
        // The sweep is the value times 3.6 degrees, starting at -90, which is the top: 25 gives a
        // 90-degree quarter arc and 100 a full circle.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
