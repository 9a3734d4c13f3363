/*
 * Suspends a coroutine until a view has bounds. It resumes at once when the view is already laid
 * out with no pass pending, and otherwise resumes after the next layout change.
 */
package com.galdefen.lib.video.videoPoint.guide

import android.view.View
import androidx.core.view.ViewCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun View.awaitLayout() {
    return suspendCancellableCoroutine { cont ->
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            if (cont.isActive) {
                cont.resume(Unit)
            }
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener is removed before resuming so it runs only once.
                    view.removeOnLayoutChangeListener(this)
                    if (cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            })
        }
    }
}
