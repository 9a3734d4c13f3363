/*
 * Builds a two-layer screen on a library base activity. The shared activity_basic layout supplies
 * a container, and the subclass's getContentId layout is inflated into it. The whole activity is
 * then wrapped in a StateLayout with loading and error views. The screen starts in the loading
 * state; subclasses call showContent or showError when their data settles, and the error view's
 * reload callback routes to reload().
 */
package com.edu.todo.ielts.business.vocabulary

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.BarUtils
import com.lxj.androidktx.widget.TitleBar
import com.lxj.statelayout.StateLayout

abstract class BasicActivity : com.lxj.androidktx.base.BaseActivity(), TitleBar.ClickListener {
    var stateLayout: StateLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_basic
    }

    override fun initView() {
        BarUtils.setStatusBarColor(this, 0)
        // Passing false attaches nothing during inflation but still uses the container for layout
        // params; addView then attaches the result.
        findViewById<FrameLayout>(R.id.container).addView(
            LayoutInflater.from(this).inflate(getContentId(), findViewById<FrameLayout>(R.id.container), false)
        )
        BarUtils.setStatusBarLightMode(this, true)
        stateLayout = StateLayout(this).config(
            R.layout.loading_view2,
            errorLayout = R.layout.loading_error_view,
            reloadCallback = {
                reload()
            }
        ).wrap(this)

        showLoading()
    }

    fun getContainer(): FrameLayout {
        return findViewById<FrameLayout>(R.id.container)
    }

    open fun getRightImage(): Int {
        return 0
    }

    open fun needLogin(): Boolean {
        return false
    }

    abstract fun getContentId(): Int

    open fun reload() {

    }

    fun setActivityTitle(title: String) {

    }

    open fun getActivityTitle(): String {
        return ""
    }

    override fun leftImageClick() {
        finish()
    }

    fun showLoading() {
        stateLayout?.showLoading()
    }

    fun showContent() {
        stateLayout?.showContent()
    }

    fun showError() {
        stateLayout?.showError()
    }

    fun getFormatTime(time: Long): String {
        // Converts milliseconds to minutes:seconds; for example, 125000 gives 2 and 5, so "02:05".
        // Minutes are not capped at 59, so 6000000 gives "100:00".
        return getFillZero(time / 1000 / 60) + ":" + getFillZero(time / 1000 % 60)
    }

    fun getFillZero(number: Long): String {
        return if (number < 10) "0${number}" else number.toString()
    }

}
