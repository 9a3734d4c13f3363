/*
 * A FrameLayout that keeps running totals of the horizontal and vertical offsets applied to it, so
 * the totals can be zeroed or applied again later.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DragPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var leftOffset: Int = 0
    private var topOffset: Int = 0
    override fun offsetLeftAndRight(offset: Int) {
        super.offsetLeftAndRight(offset)
        leftOffset += offset
    }

    /**
     * Only the counters are zeroed; the view stays where it is.
     */
    fun clearOffset() {
        topOffset = 0
        leftOffset = 0
    }

    // Re-applies the recorded offsets while keeping the recorded values unchanged
    fun restoreOffset() {
        val left = leftOffset
        offsetLeftAndRight(left)
        // offsetLeftAndRight already adds to leftOffset, so the saved total is written back;
        // otherwise 10 would become 20.
        leftOffset = left
        val top = topOffset
        offsetTopAndBottom(top)
        topOffset = top
    }

    override fun offsetTopAndBottom(offset: Int) {
        super.offsetTopAndBottom(offset)
        topOffset += offset
    }
}
