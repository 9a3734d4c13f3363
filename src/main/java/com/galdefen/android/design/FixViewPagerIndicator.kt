/*
 * `setupWithViewPager` builds one zero-width, weight-1 `TextView` per adapter page, so the tabs
 * share the row equally. A tap sets the pager's current item. The pager's page listener calls
 * `select`, which marks the matching tab selected and bold, and the `ColorStateList` colours it
 * from that state. `select` also runs once at setup, so the tabs match the pager before any swipe.
 */
package com.galdefen.android.design

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** Tabs of equal width, one per page title of a ViewPager; the current page's tab is selected, a tap turns to its page. */
class FixViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setupWithViewPager(viewPager: ViewPager) {
        // Removing the old tabs first lets a second call rebuild the row instead of appending to
        // it.
        removeAllViews()
        // With no adapter, the indicator stays empty and no page listener is added.
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextColor(TEXT_COLORS)
                setOnClickListener { viewPager.currentItem = i }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                isSelected = i == position
                typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }

    private companion object {
        /** Brand blue for the selected tab, grey for the others. */
        val TEXT_COLORS = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(0xFF2F7CF6.toInt(), 0xFF666666.toInt())
        )
    }
}
