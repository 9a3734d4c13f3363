/*
 * Moves a view into a given FrameLayout at the given child index, filling it and centred. A view
 * that is already in that layout is left where it is, even if the index differs.
 */
package com.galdefen.lib.video.playback

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

fun View.setParent(newParent: FrameLayout, index: Int = 0) {
    // The view is removed from its current parent first, because addView fails on a view that
    // still has a parent.
    if (parent != newParent) {
        (parent as? ViewGroup)?.removeView(this)
        newParent.addView(
            this,
            index,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        )
    }
}
