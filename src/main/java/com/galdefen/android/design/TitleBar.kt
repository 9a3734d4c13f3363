/*
 * A `FrameLayout` whose `init` adds three overlapping children: the back button at the start, the
 * title in the centre and a line along the bottom. It is at least 48dp tall. The back button finds
 * the activity behind the context and calls its `onBackPressed`. Because of
 * `generateDefaultLayoutParams`, views that callers add without layout params land at the end,
 * centred vertically.
 */
package com.galdefen.android.design

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.galdefen.android.framework.util.ContextUtil

/**
 * A page's title bar: a back button that closes the page, the title in the middle and a thin line below. Views
 * that callers add go to its end.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The back button: its word, after the art a caller gives it. */
    private val backButton = TextView(context).apply {
        text = "返回"
        gravity = Gravity.CENTER_VERTICAL
        // 48dp keeps the button a usable touch target even when its word and art are narrow.
        minWidth = SizeUtils.dp2px(48f)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(Color.parseColor("#333333"))
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        // When the context yields no activity, the safe call makes the tap do nothing.
        setOnClickListener { ContextUtil.toActivity(context)?.onBackPressed() }
    }

    private val titleTextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setTextColor(Color.parseColor("#333333"))
    }

    val bottomLine = View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) }

    init {
        minimumHeight = SizeUtils.dp2px(48f)
        // A `FrameLayout` draws children in the order they were added, so the line added last is
        // drawn over the bottom of the other two.
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The height 1 is in pixels, not dp, so the line stays one pixel thin on every screen
        // density.
        addView(bottomLine, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
    }

    /**
     * `addView(child)` asks for these params only when the child has none, so a plain
     * `addView(button)` puts an action at the end; children inflated from XML get their params
     * from their attributes instead.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)

    fun setTitle(title: CharSequence?) {
        titleTextView.text = title
    }

    fun getTitleTextView(): TextView = titleTextView

    fun setBackButtonDrawable(drawable: Drawable?) {
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setBottomLineVisible(visible: Boolean) {
        bottomLine.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
