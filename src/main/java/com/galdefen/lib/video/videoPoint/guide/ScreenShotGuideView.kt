/*
 * Overlays a guide view on the activity's content container and suspends the caller until the
 * guide is dismissed. The anchor overload turns the anchor's window position into coordinates
 * relative to the content view and takes its drawing cache as a bitmap. It passes both to the
 * coordinate overload, which attaches rootView on the main thread with a tinted background, stores
 * the continuation and calls the subclass's onShow. dismiss detaches the view, runs onDismiss and
 * resumes the stored continuation, so show returns; cancelling the waiting caller also calls
 * dismiss.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

abstract class ScreenShotGuideView(
    protected val rootView: View
) {
    // Resumed once the guide is dismissed
    private var continuation: CancellableContinuation<Unit>? = null

    init {
        rootView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(
                it
            )
        }
    }

    fun dismiss() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        onDismiss()
        // The isActive check means the continuation is resumed at most once, so a second dismiss,
        // or the dismiss run by the cancellation handler, does nothing here.
        continuation?.takeIf { it.isActive }?.resume(Unit)
    }

    open fun onDismiss() {}

    open suspend fun show(activity: Activity, anchor: View, bgColor: Int = 0xca000000.toInt()) {
        anchor.awaitLayout()
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val baseLocation = IntArray(2)
        (activity.findViewById<ViewGroup>(android.R.id.content)).getLocationInWindow(baseLocation)

        anchor.buildDrawingCache()
        val bitmap = anchor.drawingCache
        var x = location[0]
        var y = location[1]
        // Rebase from window to content coordinates: an anchor at (40, 300) in the window with
        // content at (0, 75) gives (40, 225).
        x -= baseLocation[0]
        y -= baseLocation[1]
        show(activity, x, y, bitmap, bgColor)
    }

    /**
     * Runs on Main.immediate because it touches views; when the caller is already on the main
     * thread there is no extra dispatch.
     */
    open suspend fun show(
        activity: Activity,
        windowX: Int,
        windowY: Int,
        shot: Bitmap,
        bgColor: Int = 0xca000000.toInt()
    ) = withContext(Dispatchers.Main.immediate) {
        suspendCancellableCoroutine<Unit> { cont ->
            continuation = cont
            rootView.background = ColorDrawable(bgColor)
            (rootView.parent as? ViewGroup)?.removeView(rootView)
            val content: ViewGroup = activity.findViewById(android.R.id.content)
            content.addView(rootView)
            onShow(windowX, windowY, shot)

            // If the caller's coroutine is cancelled while waiting, the overlay is torn down
            // instead of being left on screen.
            cont.invokeOnCancellation { dismiss() }
        }
    }


    abstract fun onShow(windowX: Int, windowY: Int, shot: Bitmap)
}
