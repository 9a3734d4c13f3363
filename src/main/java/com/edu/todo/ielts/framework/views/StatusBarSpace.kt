/*
 * A view whose height is forced to the status bar height, while its width is measured normally.
 * The height is shared by all instances through the companion statusBarHeight. Window insets
 * update it when they arrive; otherwise a measure reads the system status_bar_height dimension.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

/**
 * 手动添加状态栏高度
 */
open class StatusBarSpace @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr) {


    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Stores the inset top for every instance and returns the insets unchanged, so other
            // views still receive them.
            setOnApplyWindowInsetsListener { _, insets ->
                statusBarHeight = insets.systemWindowInsetTop
                insets
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Zero means unknown, so a failed lookup is retried on each measure.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight()
        }
        // The height is always the cached value, whatever the parent asked.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY))
    }

    //获取状态栏高度
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    companion object {

        var statusBarHeight = 0
    }
}
