package com.galdefen.android.appupdate.internal

import android.os.Binder

abstract class DownloadServiceBinder : Binder() {
    abstract val service: DownloadApkService
}
