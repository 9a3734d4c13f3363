/*
 * Removes a fragment from its parent manager after a delay on the main looper, unless cancel runs
 * first. If the fragment is not resumed when the timer fires, it stays and nothing is rescheduled.
 */
package com.galdefen.lib.video.live.answersheet

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

class SheetDelayDismissHelper(
    private val fragment: Fragment,
    private val delayMillis: Long = 5000L
) {
    private val dismissRunnable = Runnable {
        // A paused or stopped fragment is left in place.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.parentFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        handler.postDelayed(dismissRunnable, delayMillis)
    }

    fun cancel() {
        // The null token clears every callback and message on this handler, including ones from
        // repeated start calls.
        handler.removeCallbacksAndMessages(null)
    }
}
