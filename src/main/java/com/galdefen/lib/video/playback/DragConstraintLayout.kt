/*
 * Lets the user drag a visible DragPanel child freely and, on release, snaps it to the nearer side
 * while keeping it vertically inside padding and margins. Touches go from onInterceptTouchEvent
 * and onTouchEvent into ViewDragHelper, which asks dragCallback whether to capture a view and how
 * to clamp it. The snap animation advances through computeScroll. onLayout reapplies each panel's
 * stored offset so that a relayout does not move the panel back to its laid-out position.
 */
package com.galdefen.lib.video.playback

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.core.view.children
import androidx.customview.widget.ViewDragHelper

class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val dragCallback = object : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child is DragPanel && child.visibility == View.VISIBLE
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A positive range lets ViewDragHelper pass its touch-slop check, so a drag is
            // intercepted even when the panel holds clickable content.
            return 5
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return 5
        }

        override fun getOrderedChildIndex(index: Int): Int {
            // The first DragPanel's index is returned for every position, so hit-testing only ever
            // finds that panel. If there is no panel, the normal child order is used.
            val dragIndex = children.indexOfFirst { it is DragPanel }.takeIf { it >= 0 }
            return dragIndex ?: super.getOrderedChildIndex(index)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val lp = child.layoutParams as MarginLayoutParams
            // Example: with a height of 1000, a child 200 tall, no padding and 10 px top and
            // bottom margins, top stays within 10 to 790.
            return MathUtils.clamp(
                top,
                paddingTop + lp.topMargin,
                this@DragConstraintLayout.height - child.height - paddingBottom - lp.bottomMargin
            )
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Horizontal movement is not limited while dragging; the side is chosen in
            // onViewReleased.
            return left
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)

            val lp = releasedChild.layoutParams as MarginLayoutParams
            // The midpoint of the free width is the threshold. With a width of 1000 and a child
            // 200 wide, the threshold is 400: left 350 snaps to the start, and left 450 snaps to
            // 800 minus end padding and margin.
            val left = if (releasedChild.left < (width - releasedChild.width) / 2)
                paddingStart + lp.marginStart
            else
                width - releasedChild.width - paddingEnd - lp.marginEnd
            val top =
                MathUtils.clamp(
                    releasedChild.top,
                    paddingTop + lp.topMargin,
                    height - releasedChild.height - paddingBottom - lp.bottomMargin
                )
            // This only starts the settle animation. invalidate triggers computeScroll, which
            // keeps settling frame by frame.
            dragHelper.settleCapturedViewAt(left, top)
            invalidate()
        }
    }

    /**
     * The callback reads dragHelper only when it is called during touch handling, so declaring it
     * after the callback is fine.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, dragCallback)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        children.forEach {
            if (it is DragPanel) {
                it.restoreOffset()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        super.onTouchEvent(event)
        // Returning true keeps the gesture's later events coming here after ACTION_DOWN, so
        // dragging can continue.
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) invalidate()
    }
}
