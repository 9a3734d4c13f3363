package com.edu.todo.ielts.business.vocabulary.evaluation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** [dp] in pixels on the screen of [context]. */
fun dp2Px(dp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * The trend of the tests' vocabulary, oldest first: one label a test ([ChartAdapter]: its word count over its date),
 * raised by its word count against the other tests' and joined to the next label by a line. A label's click goes to
 * the listener.
 */
class ScoreTrendChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var recorders: List<TestRecorder> = emptyList()

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xffffcf64.toInt()
        strokeWidth = dp2Px(2f, context)
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                val rise = recorders.getOrNull(parent.getChildAdapterPosition(view))?.let { rise(it) } ?: 0f
                // the label's own height stays below the highest point
                val room = parent.height - parent.paddingTop - parent.paddingBottom - dp2Px(40f, context)
                outRect.set(dp2Px(8f, context).toInt(), ((1 - rise) * room.coerceAtLeast(0f)).toInt(),
                    dp2Px(8f, context).toInt(), 0)
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
                for (i in 0 until parent.childCount - 1) {
                    val from = (parent.getChildAt(i) as ViewGroup).getChildAt(0)
                    val to = (parent.getChildAt(i + 1) as ViewGroup).getChildAt(0)
                    c.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint)
                }
            }
        })
    }

    private fun centerX(badge: View) = (badge.parent as View).left + badge.left + badge.width / 2f

    private fun centerY(badge: View) = (badge.parent as View).top + badge.top + badge.height / 2f

    /** 0 for the smallest word count shown, 1 for the largest (0.5 when they are all the same). */
    private fun rise(recorder: TestRecorder): Float {
        val counts = recorders.mapNotNull { it.wordCount.toFloatOrNull() }
        val count = recorder.wordCount.toFloatOrNull() ?: return 0f
        val min = counts.minOrNull() ?: return 0f
        val max = counts.maxOrNull() ?: return 0f
        return if (max == min) 0.5f else (count - min) / (max - min)
    }

    /** Shows [recorders] (oldest first) and scrolls to the latest. */
    fun setTestRecorders(recorders: List<TestRecorder>, onLabelClickListener: OnLabelClickListener?) {
        this.recorders = recorders
        adapter = ChartAdapter(recorders, onLabelClickListener)
        scrollToPosition(recorders.size - 1)
    }
}
