/*
 * Base fragment for a side menu that slides in along X when its view is created and slides back
 * out before removing itself. getAnimDistance gives both the start and end offset, and each
 * animation runs for 300 ms. isShowing links show and dismiss: it blocks repeated calls, and
 * because dismiss clears it before the slide-out ends, show can take back a fragment that is still
 * added.
 */
package com.galdefen.lib.video.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 侧滑菜单
 */
abstract class SlideMenuFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    /**
     * Horizontal offset in pixels for the hidden position; a value of 400 starts the view 400 px
     * to the right of its place, and a negative value starts it to the left.
     */
    protected abstract fun getAnimDistance(): Long
    var hostActivity: Activity? = null
        protected set

    /**
     * 不一定是最新状态
     */
    @Volatile
    protected var isShowing = false

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity = activity
        view.setOnClickListener {
            dismiss()
        }
        // The slide-in starts at once only if the view is laid out and no layout is pending;
        // otherwise it waits for the next layout pass.
        if (!(ViewCompat.isLaidOut(view) && !view.isLayoutRequested)) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener keeps later layout changes from restarting the
                    // slide-in.
                    v.removeOnLayoutChangeListener(this)
                    view.translationX = getAnimDistance().toFloat()
                    view.animate().setDuration(300).translationX(0f).start()
                }
            })
        } else {
            view.translationX = getAnimDistance().toFloat()
            view.animate().setDuration(300).translationX(0f).start()
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    fun show(activity: FragmentActivity) {
        if (!isShowing) {
            isShowing = true
            if (isAdded) {
                // Cancels a pending slide-out, so its end action does not remove the fragment.
                view?.animate()?.cancel()
                view?.animate()?.setDuration(300)?.translationX(0f)?.start()
                activity.supportFragmentManager.beginTransaction()
                    .show(this)
                    .commitNow()
            } else {
                activity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, this, null)
                    .commitNow()
            }
        }
    }

    fun dismiss() {
        if (isShowing) {
            view?.animate()?.setDuration(300)?.translationX(getAnimDistance().toFloat())
                ?.withEndAction {
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.remove(this)
                        ?.commitNow()
                }?.start()
            // This is cleared before the slide-out finishes, so a show call during those 300 ms
            // takes the isAdded branch.
            isShowing = false
        }
    }
}
