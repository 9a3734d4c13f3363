/*
 * Listens to every global layout of the activity's decor view and compares the visible window
 * height with a kept base height. A drop of more than `MIN_KEYBOARD_HEIGHT` pixels reports a show,
 * and a rise of more than that reports a hide. Each report passes the difference and then makes
 * the new height the base.
 */
package com.galdefen.android.browser

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells when the system keyboard shows or hides, from the change of the window's visible height.
 */
class SoftKeyBoardListener private constructor(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    private val rootView: View = activity.window.decorView
    private var visibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            // Zero means there is no base yet, so the first layout only records the height and
            // reports nothing.
            if (visibleHeight == 0) {
                visibleHeight = height
                return@addOnGlobalLayoutListener
            }
            // Changes smaller than this are bars or rotation noise, not the keyboard.
            if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                // For example, base 1800 and new height 1000: 800 > 200, so `keyBoardShow(800)` is
                // called and 1000 becomes the base.
                listener?.keyBoardShow(visibleHeight - height)
                // The base moves only on a reported change, so two drops of 150 from 1800 add up
                // to a reported show of 300.
                visibleHeight = height
            } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener?.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        }
    }

    companion object {
        private const val MIN_KEYBOARD_HEIGHT = 200

        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // Each call creates another instance with its own layout listener, and none is removed
            // here, so two calls report each change twice.
            SoftKeyBoardListener(activity).listener = listener
        }
    }
}
