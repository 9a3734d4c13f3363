/*
 * Handles a failed version request by logging it and publishing null. This leaves
 * checkVersionSuccess false, so the next resume retries.
 */
package com.galdefen.android.appupdate.internal

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object VersionErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.tag(LOG_TAG).e(e, "检查app版本")
        AppUpdateUtil.newAppVersionLiveData.value = null
    }
}
