/*
 * Wraps SwipeRefreshLayout so that callers register refresh and scroll-up callbacks through its
 * own nested interfaces. It also drives the spinner from load-state LiveData. The inherited
 * setters that take the base callback types are overridden to throw. They are deprecated at error
 * level, so Kotlin callers cannot compile against them, and the replacement setters forward to
 * super. observer() builds an Observer that turns isRefreshing on when loading starts and off when
 * it finishes.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.edu.todo.ielts.framework.views.mvvm.LoadDataStateObserver
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

class RefreshLayout@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context,attrs) {


    /**
     * This overload takes the nested subtype, so Kotlin picks it over the throwing base-type
     * version; super receives the listener unchanged because it is also a base listener.
     */
    fun setOnRefreshListener(listener: OnRefreshListener?) {
        super.setOnRefreshListener(listener)
    }

    @Deprecated(
        """过时了""",
        ReplaceWith("setOnRefreshListener(listener: OnRefreshListener?) "),
        level = DeprecationLevel.ERROR
    )
    /**
     * Every call throws, as the Nothing return type marks; a call through a SwipeRefreshLayout
     * reference or from Java still reaches this override.
     */
    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?): Nothing {
        throw UnsupportedOperationException("not work")
    }

    fun setOnChildScrollUpCallback(callback: OnChildScrollUpCallback?) {
        if (callback == null) {
            super.setOnChildScrollUpCallback(null)
        } else {
            // Adapts the nested callback and passes this RefreshLayout as parent; the base-typed
            // parent argument is ignored.
            super.setOnChildScrollUpCallback(SwipeRefreshLayout.OnChildScrollUpCallback { _, child ->
                callback.canChildScrollUp(this, child)
            })
        }
    }

    @Deprecated(
        """过时了""",
        ReplaceWith("setOnChildScrollUpCallback(callback: OnChildScrollUpCallback?)"),
        level = DeprecationLevel.ERROR
    )
    override fun setOnChildScrollUpCallback(callback: SwipeRefreshLayout.OnChildScrollUpCallback?): Nothing {
        throw UnsupportedOperationException("not work")
    }

    /**
     * This and the overrides below only delegate to super and change no behaviour.
     */
    override fun setProgressBackgroundColorSchemeColor(color: Int) {
        super.setProgressBackgroundColorSchemeColor(color)
    }

    override fun setColorSchemeResources(vararg colorResIds: Int) {
        super.setColorSchemeResources(*colorResIds)
    }

    override fun setColorSchemeColors(vararg colors: Int) {
        super.setColorSchemeColors(*colors)
    }

    override fun setProgressBackgroundColorSchemeResource(colorRes: Int) {
        super.setProgressBackgroundColorSchemeResource(colorRes)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    override fun setColorScheme(vararg colors: Int) {
        super.setColorScheme(*colors)
    }

    override fun getProgressViewEndOffset(): Int {
        return super.getProgressViewEndOffset()
    }

    /**
     * Subtypes the base listener so that it can be handed straight to super.
     */
    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh()
    }

    interface OnChildScrollUpCallback {
        /**
         * Callback that will be called when [.canChildScrollUp] method
         * is called to allow the implementer to override its behavior.
         *
         * @param parent SwipeRefreshLayout that this callback is overriding.
         * @param child The child view of SwipeRefreshLayout.
         *
         * @return Whether it is possible for the child view of parent layout to scroll up.
         */
        fun canChildScrollUp(parent: RefreshLayout, child: View?): Boolean
    }


    /**
     * Each call creates a new observer tied to this layout; observe a LiveData of LiveViewData<T>
     * with it so load start and finish move the spinner.
     */
    inline fun <reified T> observer(): Observer<LiveViewData<T>> =
        object : LoadDataStateObserver<T>() {
            override fun onStartLoadData(loadFlags: Int) {
                // The spinner turns on unless loadFlags has both the FIRST_LOAD and ERROR_RETRY
                // bits set; flags with only FIRST_LOAD, or with neither bit, still set
                // isRefreshing to true.
                if ((loadFlags and ViewData.FIRST_LOAD) == 0 || (loadFlags and ViewData.ERROR_RETRY) == 0) {
                    isRefreshing = true
                }
            }

            override fun onFinishLoadData(loadFlags: Int) {
                // Every finish leaves the spinner off, whatever the flags.
                if (isRefreshing) {
                    isRefreshing = false
                }
            }
        }
}
