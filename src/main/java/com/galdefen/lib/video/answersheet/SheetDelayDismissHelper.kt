/*
 * Removes a fragment from its parent manager a fixed delay after start, five seconds by default,
 * unless cancel runs first.
 */
package com.galdefen.lib.video.answersheet

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

internal class SheetDelayDismissHelper(
    private val fragment: Fragment,
    private val delayMillis: Long = 5_000L
) {
    private val dismissRunnable = Runnable {
        // Removal happens only if the fragment is still resumed when the delay expires.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.parentFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        handler.postDelayed(dismissRunnable, delayMillis)
    }

    fun cancel() {
        // Null drops every pending post on this handler, including repeats from several start
        // calls.
        handler.removeCallbacksAndMessages(null)
    }
}
