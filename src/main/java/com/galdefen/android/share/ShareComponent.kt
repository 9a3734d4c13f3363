package com.galdefen.android.share

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Sets up the share SDK once, before the first share.
 */
object ShareComponent {
    private val initialized = AtomicBoolean(false)

    fun ensureInit(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            Timber.tag("分享").i("share sdk ready, ${context.packageName}")
        }
    }
}
