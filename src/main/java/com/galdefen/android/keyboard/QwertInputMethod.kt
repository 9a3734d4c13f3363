/*
 * Keeps every key as a drawable with bounds, not as a child view: onSizeChanged lays the rows out,
 * onDraw paints them, and onTouchEvent finds keys by those bounds. A key types only when the
 * finger goes up on the same key it went down on. The height is fixed by the row count, and the
 * width is whatever the parent offers.
 */
package com.galdefen.android.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * An English keyboard drawn as one view: the rows of [Keys], with space and enter after the second symbol row and
 * delete after the last letter row. Typed keys go to the [InputMethodListener].
 */
class QwertInputMethod @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var listener: InputMethodListener? = null

    /** Each row: its keys and their widths in tenths of the view width. */
    private val rows: List<List<Pair<BlockDrawable, Float>>>

    private var pressedKey: BlockDrawable? = null

    private val keyHeight = (46 * resources.displayMetrics.density).toInt()

    init {
        setBackgroundColor(Color.rgb(0xD1, 0xD5, 0xDB))
        val keys = Keys()
        // Number, symbol and letter keys each take one tenth of the width.
        fun row(chars: List<BlockDrawable>) = chars.map { it to 1f }
        rows = listOf(
            row(keys.numbers),
            row(keys.symbols1),
            row(keys.symbols2) + listOf(CharDrawable(' ') to 1.5f, functionKey('\n', 18, 12) to 1.5f),
            row(keys.alphabet1),
            row(keys.alphabet2),
            row(keys.alphabet3) + listOf(functionKey('\b', 22, 14) to 1.5f),
        )
        // With this view as callback, a key's invalidateSelf redraws the view; verifyDrawable
        // below has to accept these keys for that to happen.
        rows.flatten().forEach { it.first.callback = this }
    }

    /** A function key whose icon is a plain dark block of widthDp × heightDp. */
    private fun functionKey(c: Char, widthDp: Int, heightDp: Int): BlockDrawable {
        val density = resources.displayMetrics.density
        val icon = GradientDrawable().apply {
            setColor(Color.DKGRAY)
            cornerRadius = 2 * density
            setSize((widthDp * density).toInt(), (heightDp * density).toInt())
        }
        return FunctionButtonDrawable(c, icon)
    }

    fun setInputMethodListener(listener: InputMethodListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Ignores the height spec: one 46dp key height per row, plus padding.
        setMeasuredDimension(width, keyHeight * rows.size + paddingTop + paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // One weight unit is a tenth of the padded width, e.g. 1080 px with no padding gives 108
        // px.
        val unit = (w - paddingLeft - paddingRight) / 10f
        rows.forEachIndexed { index, row ->
            val top = paddingTop + index * keyHeight
            // Rows narrower than ten keys are centred.
            var left = paddingLeft + (10 - row.sumOf { it.second.toDouble() }.toFloat()) * unit / 2
            // A row of nine unit keys starts half a unit in, 54 px at 108 px per unit; bounds are
            // cut to ints while left stays a float, so rounding does not add up along the row.
            row.forEach { (key, weight) ->
                key.setBounds(left.toInt(), top, (left + weight * unit).toInt(), top + keyHeight)
                left += weight * unit
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rows.flatten().forEach { it.first.draw(canvas) }
    }

    override fun verifyDrawable(who: android.graphics.drawable.Drawable): Boolean =
        rows.flatten().any { it.first === who } || super.verifyDrawable(who)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A down outside every key, such as in the padding, presses nothing.
                pressedKey = keyAt(event.x.toInt(), event.y.toInt())?.also { it.isPressed = true }
            }
            MotionEvent.ACTION_UP -> {
                val key = pressedKey
                pressedKey = null
                key?.isPressed = false
                // Sliding off the key before lifting only releases it, without typing.
                if (key != null && key === keyAt(event.x.toInt(), event.y.toInt())) {
                    type(key.char)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Clears the pressed look without typing.
                pressedKey?.isPressed = false
                pressedKey = null
            }
        }
        // Always consumes the event, so the view keeps getting the rest of the gesture.
        return true
    }

    /**
     * The first key whose bounds contain the point; Rect.contains leaves out the right and bottom
     * edges, so a point on a shared edge belongs to the key to its right or below.
     */
    private fun keyAt(x: Int, y: Int): BlockDrawable? =
        rows.flatten().firstOrNull { it.first.bounds.contains(x, y) }?.first

    private fun type(c: Char) {
        // Space and every other char apart from these two go to onInput.
        when (c) {
            '\b' -> listener?.onDelete()
            '\n' -> listener?.onEnter()
            else -> listener?.onInput(c)
        }
    }
}
