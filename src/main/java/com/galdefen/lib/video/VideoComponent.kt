/*
 * Initialises the live SDK once on the main thread. It does this either lazily, when the main
 * looper first goes idle, or at once through ensureInitialized when it is needed sooner.
 */
package com.galdefen.lib.video

import android.app.Application
import android.os.Looper
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.galdefen.android.framework.util.AppExecutors
import com.galdefen.android.framework.util.isDebugMode
import com.galdefen.edu.tbs.TsbComponent

object VideoComponent {
    private var initialized = false
    fun init(app: Application) {
        AppExecutors.checkMainThread()
        TsbComponent.fastInit(app)
        Looper.myQueue().addIdleHandler {
            performInit(app)
            // Returning false removes the idle handler after its single run.
            false
        }
    }

    fun ensureInitialized(app: Application) {
        if (initialized) return
        AppExecutors.checkMainThread()
        performInit(app)
    }

    private fun performInit(app: Application) {
        // This guard is needed because the idle handler may fire after ensureInitialized has
        // already done the work.
        if (initialized) return
        DWLiveEngine.disableDatabase()
        // 初始化直播SDK
        DWLiveEngine.init(app, app.isDebugMode())
        // 所有初始化完成
        initialized = true
    }
}
