/*
 * A pull-to-refresh header for SmartRefreshLayout that shows only a centered loading animation.
 * The layout drives it through the RefreshHeader callbacks, which this class leaves empty, so the
 * animation view looks the same whatever the drag distance, state or colors. Its behavior comes
 * from three return values: Translate spinner style, a finish delay of 0 and no horizontal drag.
 */
package com.galdefen.recite

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.framework.views.LoadingAnimationView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class TodoRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    init {
        val loadingAnimationView = LoadingAnimationView(context)
        // dp2px scales by screen density, so on a density-3 screen the 60dp view is 180 pixels
        // square.
        val size = ConvertUtils.dp2px(60f)
        val layoutParams = LayoutParams(size, size)
        layoutParams.gravity = Gravity.CENTER
        addView(loadingAnimationView, layoutParams)
    }

    override fun getView(): View {
        return this
    }

    /**
     * With Translate style the layout moves the header along with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The returned value is the delay in milliseconds before the layout closes the header, so 0
     * closes it at once.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * Returning false declines horizontal drag handling.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
}
