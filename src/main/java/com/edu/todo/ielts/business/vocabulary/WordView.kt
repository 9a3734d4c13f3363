/*
 * Text view that paints coloured marker bars behind its text. The upper half turns green for a
 * right answer or red for a wrong one, and the lower half turns yellow when starred. setup stores
 * the flags and invalidates, onMeasure sizes the two bars, and onDraw paints them before drawing
 * the text shifted up.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.androidktx.core.dp2px

class WordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, themeId: Int
    = 0
) : AppCompatTextView(context, attrs, themeId) {
    var isStar: Boolean = false
    var isRight: Boolean = false
    var isWrong: Boolean = false

    private val rectPaint = Paint()
    var space = dp2px(2f)
    lateinit var topRect: Rect
    lateinit var bottomRect: Rect

    init {
        rectPaint.isAntiAlias = true
        topRect = Rect()
        bottomRect = Rect()
    }

    fun setup(star: Boolean, right: Boolean, wrong: Boolean) {
        isStar = star
        isRight = right
        isWrong = wrong
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bars are inset 80 px from each side. For example, a 300×100 measure gives topRect
        // (80,0)-(220,50) and bottomRect from y 50+space down to 100.
        topRect = Rect(80, 0, measuredWidth - 80, measuredHeight / 2)
        bottomRect = Rect(
            80, measuredHeight / 2 + space, measuredWidth - 80,
            measuredHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        // 获取文字宽高
        val bounds = Rect()
        paint.getTextBounds(text.toString(), 0, text.toString().length, bounds)

        if(isRight) {
            rectPaint.color = Color.parseColor("#7EEAA9")
            canvas.drawRect(topRect, rectPaint)
            rectPaint.reset()
        }

        // If both right and wrong are set, red is drawn last over green in the same rectangle.
        if(isWrong) {
            rectPaint.color = Color.parseColor("#FF6969")
            canvas.drawRect(topRect, rectPaint)
            rectPaint.reset()
        }

        if(isStar) {
            rectPaint.color = Color.parseColor("#FECE64")
            canvas.drawRect(bottomRect, rectPaint)
            rectPaint.reset()
        }

        // The bars are already painted, so moving up by 4 dp lifts only the text drawn by
        // super.onDraw.
        canvas.translate(0f, -dp2px(4f).toFloat())
        super.onDraw(canvas)
    }
}
