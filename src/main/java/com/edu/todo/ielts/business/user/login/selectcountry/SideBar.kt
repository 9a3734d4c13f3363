/*
 * Draws a vertical strip of the letters A to Z and turns the finger's position on it into letter
 * changes. dispatchTouchEvent maps the touch y to a letter index and records it in choose. When
 * the index changes, it calls the listener, updates the optional TextView and invalidates the
 * view, so onDraw circles the chosen letter. Lifting the finger clears choose and hides that
 * TextView. Callers supply the listener and the TextView through
 * setOnTouchingLetterChangedListener and setTextView.
 */
package com.edu.todo.ielts.business.user.login.selectcountry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 右侧条目栏控件
 */
class SideBar : View {
    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    companion object {
        /**
         * A companion var, so it is shared by every SideBar. onDraw and the touch mapping both
         * divide the height by its size, so changing it changes the slot height and the letters
         * sent to the listener.
         */
        var selectionItems = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q",
                "R", "S", "T", "U", "V", "W",
                "X", "Y", "Z")

    }

    /**
     * Index of the highlighted letter, or -1 for none.
     */
    private var choose = -1
    private val paint = Paint()
    private val bgPaint = Paint()

    private var mTextDialog: TextView? = null

    /**
     * All three constructors set up the same paints: bgPaint fills the selection circle, and paint
     * draws the bold letters at 25 px.
     */
    constructor(context: Context) : super(context) {
        bgPaint.color = Color.parseColor("#FFD510")
        bgPaint.isAntiAlias = true

        paint.color = Color.parseColor("#524F49")
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = 25f
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bgPaint.color = Color.parseColor("#FFD510")
        bgPaint.isAntiAlias = true

        paint.color = Color.parseColor("#524F49")
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = 25f
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        bgPaint.color = Color.parseColor("#FFD510")
        bgPaint.isAntiAlias = true

        paint.color = Color.parseColor("#524F49")
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = 25f
    }

    fun setTextView(mTextDialog: TextView) {
        this.mTextDialog = mTextDialog
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height //获取对应高度
        val width = width //获取对应宽度
        // Example: a height of 520 gives 20 per letter, so letter i has its baseline at 20 * (i +
        // 1), the bottom of its slot.
        val singleHeight = height * 1f / selectionItems.size //获取每一个字母的高度

        for (i in selectionItems.indices) {
            // 这段代码是为了计算文字位置
            val xPos = (width / 2 - paint.measureText(selectionItems[i]) / 2)

            val yPos = (singleHeight * i + singleHeight).toFloat()

            // The circle is drawn with radius 15, 8 px right of and 8 px above the text origin.
            if (i == choose) {
                // 绘制选中字母的圆形背景
                canvas.drawCircle((xPos + 8).toFloat(), (yPos - 8).toFloat(), 15f, bgPaint)
            }

            canvas.drawText(selectionItems[i], xPos.toFloat(), yPos, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldChoose = choose
        val listener = onTouchingLetterChangedListener
        // Maps y to a slot: with height 520 and 26 letters, y = 130 gives 130 / 520 * 26 = 6.5,
        // cut down to 6, which is the letter G.
        val c = (y / height * selectionItems.size).toInt()

        when (action) {
            MotionEvent.ACTION_UP -> {
                // The highlight index is reset on release, so no letter stays marked.
                setBackgroundColor(-0x1)
                choose = -1
                invalidate()
                if (mTextDialog != null) {
                    mTextDialog!!.visibility = View.INVISIBLE
                }
            }
            else -> if (oldChoose != c) {
                // An index outside the array is ignored. The listener fires only when the index
                // differs from the last one, so dragging within one slot sends nothing.
                if (c >= 0 && c < selectionItems.size) {
                    listener?.onTouchingLetterChanged(selectionItems[c])
                    if (mTextDialog != null) {
                        mTextDialog!!.text = selectionItems[c]
                        mTextDialog!!.visibility = View.VISIBLE
                    }
                    choose = c
                    invalidate()
                }
            }
        }
        // Consuming every event keeps the whole gesture, including ACTION_UP, coming to this view.
        return true
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

}
