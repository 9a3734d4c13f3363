/*
 * A binder that hands clients the owning download service.
 */
package com.galdefen.android.appupdate.internal

import android.os.Binder

internal abstract class DownloadServiceBinder : Binder() {
    abstract fun getService(): DownloadApkService
}
