/*
 * Shows an overlay over an activity's content area with a hole cut around a target, and suspends
 * the caller until it goes away. The anchor-based show waits for layout, sizes the shape to the
 * anchor and converts its position before delegating. The other show attaches the view and stores
 * a continuation that dismiss resumes.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.app.Activity
import android.graphics.drawable.shapes.Shape
import android.view.View
import android.view.ViewGroup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

abstract class HoleGuideView(protected val rootView: View) {

    private var continuation: CancellableContinuation<in Unit>? = null

    init {
        // Registering a listener makes the overlay clickable, so taps are consumed here instead of
        // reaching views underneath.
        rootView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun dismiss() {
        val parent = rootView.parent as? ViewGroup
        parent?.removeView(rootView)

        onDismiss()

        // This resumes the suspended show call, and the isActive check stops a second dismiss from
        // resuming twice.
        continuation?.apply {
            if (isActive) {
                resume(Unit)
            }
        }
    }

    open fun onDismiss() {}

    abstract fun onShow(windowX: Int, windowY: Int, hole: Shape)

    open suspend fun show(activity: Activity, anchor: View, hole: Shape, bgColor: Int = 0xCA000000.toInt()) {
        //等待anchor测量和布局
        anchor.awaitLayout()
        hole.resize(anchor.width.toFloat(), anchor.height.toFloat())

        val anchorWinXY = intArrayOf(0, 0)
        anchor.getLocationInWindow(anchorWinXY)

        val contentWindowLocation = intArrayOf(0, 0)
        activity.findViewById<ViewGroup>(android.R.id.content).getLocationInWindow(contentWindowLocation)

        // Example: an anchor at window (40, 300) with content at (0, 80) gives a hole offset of
        // (40, 220).
        val x = anchorWinXY[0] - contentWindowLocation[0]
        val y = anchorWinXY[1] - contentWindowLocation[1]

        show(activity, x, y, hole, bgColor)
    }

    open suspend fun show(activity: Activity, windowX: Int, windowY: Int, hole: Shape, bgColor: Int = 0xCA000000.toInt()) {
        withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine<Unit> {
                continuation = it
                this@HoleGuideView.rootView.background =
                    HoleDrawable(bgColor, windowX.toFloat(), windowY.toFloat(), hole)

                val parent = rootView.parent as? ViewGroup
                parent?.removeView(rootView)

                activity.findViewById<ViewGroup>(android.R.id.content).addView(rootView)

                onShow(windowX, windowY, hole)

                // Cancelling the caller removes the overlay the same way an explicit dismiss does.
                it.invokeOnCancellation {
                    dismiss()
                }
            }
        }
    }
}
