/*
 * Draws a vertical strip of the letters A to Z and reports which letter the finger is over.
 * Touches map to a letter by dividing the view height evenly among the letters. A change of letter
 * calls the listener, shows the letter in the optional TextView from setTextView, and redraws with
 * a circle behind it.
 */
package com.galdefen.recite.user.selectcountry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SideBar : View {
    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null
    /**
     * Index of the highlighted letter in selectionItems, or -1 when none is highlighted.
     */
    private var choose = -1
    private val paint = Paint()
    private val bgPaint = Paint()
    private var mTextDialog: TextView? = null

    /**
     * All three constructors apply the same paint setup: bold text at size 25 and an anti-aliased
     * fill for the highlight circle.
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

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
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

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height
        val width = width
        val singleHeight = height * 1.0f / selectionItems.size // 获取每一个字母的高度

        for (index in selectionItems.indices) {
            val alphaX = width / 2 - paint.measureText(selectionItems[index]) / 2 // 书写字母的x坐标
            // The baseline sits at the bottom of each slot: with height 520, each slot is 20, so
            // letter 0 is drawn at y 20 and letter 2 at y 60.
            val alphaY = index * singleHeight + singleHeight // 书写字母的y坐标
            if (index == choose) {
                val offset = 8f
                canvas.drawCircle(alphaX + offset, alphaY - offset, 15f, bgPaint)
            }
            canvas.drawText(selectionItems[index], alphaX, alphaY, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val eventY = event.y
        val oldSelect = choose
        val changedListener = onTouchingLetterChangedListener
        // With height 520, y 130 gives 130 / 520 * 26 = 6.5, truncated to 6, the letter G; an
        // index outside 0 to 25 is skipped by the range check below.
        val choiceIndex = (eventY / height * selectionItems.size).toInt() // 触摸位置对应的字母索引

        when (action) {
            // On release the dialog is hidden and choose is reset, so no letter stays
            // highlighted.
            MotionEvent.ACTION_UP -> {
                setBackgroundColor(Color.WHITE)
                choose = -1
                invalidate()
                if (mTextDialog != null) {
                    mTextDialog!!.visibility = INVISIBLE
                }
            }
            else -> if (oldSelect != choiceIndex) {
                if (choiceIndex >= 0 && choiceIndex < selectionItems.size) {
                    changedListener?.onTouchingLetterChanged(selectionItems[choiceIndex])
                    if (mTextDialog != null) {
                        mTextDialog!!.text = selectionItems[choiceIndex]
                        mTextDialog!!.visibility = VISIBLE
                    }
                    choose = choiceIndex
                    invalidate()
                }
            }
        }
        // Every event is consumed, so the view keeps receiving the gesture through ACTION_UP.
        return true
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: 
                                           OnTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    /**
     * Shared by all SideBar instances; its size sets both the drawn slot height and the touch
     * mapping.
     */
    companion object {
        var selectionItems: Array<String> = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z")
    }
}
