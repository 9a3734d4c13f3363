/*
 * Stands in for StateLayout (com.lxj.statelayout, not served): wraps an activity's content and shows either it, a
 * loading view or an error view whose tap reloads.
 */
package com.lxj.statelayout

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class StateLayout(context: Context) : FrameLayout(context) {
    private var loadingView: View? = null
    private var errorView: View? = null
    private var contentView: View? = null

    fun config(loadingLayoutId: Int = 0, errorLayout: Int = 0, reloadCallback: (() -> Unit)? = null): StateLayout {
        val inflater = LayoutInflater.from(context)
        if (loadingLayoutId != 0) loadingView = inflater.inflate(loadingLayoutId, this, false)
        if (errorLayout != 0) errorView = inflater.inflate(errorLayout, this, false).apply {
            setOnClickListener { reloadCallback?.invoke() }
        }
        return this
    }

    /** Takes the activity's content view into this layout. */
    fun wrap(activity: Activity): StateLayout {
        val parent = activity.findViewById<ViewGroup>(android.R.id.content)
        val content = parent.getChildAt(0)
        parent.removeView(content)
        contentView = content
        addView(content)
        loadingView?.let { addView(it) }
        errorView?.let { addView(it) }
        parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showContent()
        return this
    }

    private fun show(view: View?) {
        listOf(loadingView, errorView, contentView).forEach { it?.visibility = if (it === view) View.VISIBLE else View.GONE }
    }

    /**
     * This stub has only loading, content and error views, while StateLayout also has an empty
     * view shown by showEmpty.
     */
    fun showLoading() = show(loadingView)
    fun showContent() = show(contentView)
    fun showError() = show(errorView)
}
