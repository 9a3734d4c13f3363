/*
 * Base overlay that adds itself as a child of a given FrameLayout and removes itself from its
 * parent again. Subclasses supply the content through onCreateView, which runs during
 * construction. show and dismiss are guarded by isShowing, so repeated calls do nothing.
 * dismissDelay posts a DISMISS message to InnerHandler, which holds the view only weakly. Pending
 * messages are cleared on dismiss and on detach from the window.
 */
package com.galdefen.lib.video.playback.cvplayer.popup

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * 创建popup
 */
abstract class PopView(context: Context) : FrameLayout(context) {

    /**
     * The value goes straight to sendEmptyMessageDelayed, so it counts milliseconds: the default
     * 100 means 100 ms.
     */
    private var mDismissSecondsDelay = DEFAULT_DELAY_VALUE

    private var isShowing = false

    private val mInnerHandler: Handler = InnerHandler(this)

    fun setDismissSecondsDelay(dismissSecondsDelay: Int): PopView {
        mDismissSecondsDelay = dismissSecondsDelay
        return this
    }

    fun showCenter(frameLayout: FrameLayout) {
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        show(frameLayout, lp)
    }

    fun show(frameLayout: FrameLayout, layoutParams: LayoutParams) {
        if(!isShowing) {
            frameLayout.addView(this, layoutParams)
            isShowing = true
        }
    }

    fun dismissDelay() {
        // Dropping any pending DISMISS restarts the countdown, so repeated calls push the removal
        // back each time.
        mInnerHandler.removeMessages(DISMISS)
        mInnerHandler.sendEmptyMessageDelayed(DISMISS, mDismissSecondsDelay.toLong())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mInnerHandler.removeCallbacksAndMessages(null)
    }

    protected abstract fun onCreateView(): View

    /**
     * This runs inside the superclass constructor, before subclass property initializers. A
     * subclass property with an initializer would overwrite whatever onCreateView assigned to it,
     * which is why SmallSeekPopView uses lateinit.
     */
    init {
        addView(onCreateView())
    }

    open fun dismiss() {
        mInnerHandler.removeCallbacksAndMessages(null)
        if(isShowing) {
            val parentView = parent
            if(parentView is ViewGroup) {
                parentView.removeView(this)
            }
            isShowing = false
        }
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper. The weak reference lets a
     * pending delayed message stay queued without holding the popup.
     */
    private class InnerHandler(basePopupWindow: PopView) :
        Handler() {
        private val mBasePopupWindowWeakReference: WeakReference<PopView> = WeakReference(basePopupWindow)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                DISMISS -> {
                    val popupWindow: PopView = mBasePopupWindowWeakReference.get() ?: return
                    val context = popupWindow.context
                    // Dismissal is skipped while the host Activity is finishing.
                    if (context is Activity) {
                        if (!context.isFinishing) {
                            popupWindow.dismiss()
                        }
                    } else {
                        popupWindow.dismiss()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_DELAY_VALUE = 100

        const val DISMISS = 0
    }
}
