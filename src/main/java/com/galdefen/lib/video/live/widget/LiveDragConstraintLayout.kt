/*
 * Lets the user drag visible DragPanel children around a ConstraintLayout with ViewDragHelper. The
 * helper captures a panel on touch, keeps its top between the top padding and the bottom padding
 * plus bottom margin, and leaves its horizontal position free while dragging. On release the panel
 * settles to the left or right edge, depending on which half its left edge lies in, and
 * computeScroll drives that settle animation frame by frame. After every layout pass each
 * DragPanel child has restoreOffset called.
 */
package com.galdefen.lib.video.live.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.core.view.children
import androidx.customview.widget.ViewDragHelper

class LiveDragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only visible DragPanels are captured; other children get touches as usual.
            return child is DragPanel && child.visibility == VISIBLE
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val marginLayoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            // Example: height 1920, child 300, paddingBottom 0 and bottomMargin 40 give a highest
            // allowed top of 1580.
            val bottom = height - child.height - paddingBottom - marginLayoutParams.bottomMargin
            return MathUtils.clamp(top, paddingTop, bottom)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return left
        }

        // Must be positive so ViewDragHelper checks touch slop on this axis and can start a drag
        // while intercepting.
        override fun getViewHorizontalDragRange(child: View): Int {
            return 5
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return 5
        }

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            super.onViewReleased(child, xvel, yvel)
            val marginLayoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            val finalLeft: Int
            // Example: width 1080 and child 200 give a threshold of 440, so a left of 300 snaps to
            // the start edge and 500 to the end edge.
            finalLeft = if (child.left < (width - child.width) / 2) {
                paddingStart + marginLayoutParams.marginStart
            } else {
                width - child.width - paddingEnd - marginLayoutParams.marginEnd
            }
            val finalTop = MathUtils.clamp(
                child.top,
                paddingTop,
                height - child.height - paddingBottom - marginLayoutParams.bottomMargin
            )
            // The settle only moves the view when computeScroll runs, which invalidate triggers.
            dragHelper.settleCapturedViewAt(finalLeft, finalTop)
            invalidate()
        }
    }
    private val dragHelper = ViewDragHelper.create(this, dragCallback)
    /**
     * Runs restoreOffset on each DragPanel after super has placed the children at their
     * constrained positions.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (child in children) {
            if (child is DragPanel) {
                child.restoreOffset()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true keeps later move and up events coming here after ACTION_DOWN, so the
        // helper sees the whole drag.
        dragHelper.processTouchEvent(event)
        super.onTouchEvent(event)
        return true
    }

    /**
     * Keeps redrawing until the settle started in onViewReleased is finished.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }
}
