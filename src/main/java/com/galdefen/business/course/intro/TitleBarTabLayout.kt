/*
 * Stacks a CourseTitleBarLayout above the inflated tab view in a vertical LinearLayout. It gives
 * callers the title bar's share button and the tab view.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galdefen.business.course.courseDetail.CourseTitleBarLayout
import com.galdefen.business.course.databinding.CeCourseTabLayoutViewBinding

/**
 * The course intro's title bar (CourseTitleBarLayout) with the section tabs below it.
 */
class TitleBarTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBarLayout = CourseTitleBarLayout(context)
    /**
     * Inflated without attaching, so init can add it after the title bar and the tabs sit below
     * it.
     */
    private val tabBinding = CeCourseTabLayoutViewBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Reads the title bar's button on each access.
     */
    val shareButton: View
        get() = titleBarLayout.shareButton

    init {
        orientation = VERTICAL
        addView(titleBarLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(tabBinding.root)
    }

    fun getTabLayout(): View = tabBinding.root
}
