/*
 * Remembers the total of every horizontal and vertical offset applied to it, so that
 * DragConstraintLayout can restore the dragged position after layout resets it.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DragPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var leftOffset = 0
    private var topOffset = 0

    override fun offsetLeftAndRight(offset: Int) {
        super.offsetLeftAndRight(offset)
        leftOffset += offset
    }

    /**
     * The offset calls add to the stored totals, so each total is saved first and written back
     * afterwards. A leftOffset of 30 would otherwise become 60.
     */
    fun restoreOffset() {
        leftOffset.let {
            offsetLeftAndRight(it)
            leftOffset = it
        }
        topOffset.let {
            offsetTopAndBottom(it)
            topOffset = it
        }
    }

    override fun offsetTopAndBottom(offset: Int) {
        super.offsetTopAndBottom(offset)
        topOffset += offset
    }
}
