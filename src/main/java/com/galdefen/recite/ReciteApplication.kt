/*
 * Sets up the app only in its main process, in a fixed order: logging, routing, the component
 * registry and several SDKs. isMainProcess compares the package name with the name of the running
 * process whose pid matches this one. In release builds Timber logs through ReleaseLogTree. The
 * implementations registered here can then be reached through ComponentLoader.getInstance().get,
 * as is done for CourseComponent.
 */
package com.galdefen.recite

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.edu.todo.bugly.BugReporter
import com.galdefen.android.ad.AdManager
import com.galdefen.android.device.DeviceUniqueIdProvider
import com.galdefen.android.framework.AppComponent
import com.edu.todo.ielts.business.vocabulary.VocabularyComponent
import com.edu.todo.ielts.business.vocabulary.VocabularyComponentImpl
import com.galdefen.business.course.CourseComponent
import com.galdefen.business.course.CourseComponentImpl
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.DebugComponent
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.OkHttpProvider
import com.galdefen.android.framework.util.AppActivityManager
import com.galdefen.android.framework.webview.WebViewPrivider
import com.galdefen.recite.webview.WebViewProviderImpl
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

/**
 * Registers the app's components, then sets up logging and the SDKs that the screens use.
 */
class ReciteApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Each process of the app creates its own Application, and returning early keeps other
        // processes from running any of the setup below.
        if (!isMainProcess(this)) return
        // What utilcodex's own manifest provider does in a merged manifest.
        Utils.init(this)
        Timber.plant(if (isDebugMode(this)) Timber.DebugTree() else ReleaseLogTree())
        AppActivityManager.init(this)
        // Route tables are registered before ARouter.init, and ARouter is ready before any
        // component is initialised.
        ARouterRegister.registerRouteTables()
        ARouter.init(this)
        // Every interface is mapped to its implementation before init is called on the loader.
        ComponentLoader.getInstance().apply {
            register(AppComponent::class.java, AppComponentImpl::class.java)
            register(AppConfig::class.java, AppConfigImpl::class.java)
            register(OkHttpProvider::class.java, OkHttpProviderImpl::class.java)
            register(WebViewPrivider::class.java, WebViewProviderImpl::class.java)
            register(VocabularyComponent::class.java, VocabularyComponentImpl::class.java)
            register(CourseComponent::class.java, CourseComponentImpl::class.java)
            init(this@ReciteApplication)
        }
        // This runs after the loader's init, so the CourseComponent lookup happens once all
        // registrations are in place.
        ComponentLoader.getInstance().get(CourseComponent::class.java).initOnMainThread(this)
        DebugComponent.getInstance()?.onApplicationCreated(this)
        SensorDataSDk.init(this)
        // Crash reports go to the app's own server host too.
        CrashReport.setServerUrl(HostConfigManager.getHostConfig().httpHost + "bugly")
        BugReporter.initBugReporter(this, isDebugMode(this))
        ShanYanSdk.init(this)
        // The home tab reports the device's ids; the full-screen ad shows at start and on return.
        DeviceUniqueIdProvider.init(this)
        AdManager.init(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> TodoRefreshHeader(context) }
    }
}

fun isMainProcess(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processInfos = am.runningAppProcesses
    var mainProcessName = ""
    // Scans every running process, and if none has this pid, the name stays unset and the check
    // returns false.
    for (info in processInfos) {
        if (info.pid == Process.myPid()) {
            mainProcessName = info.processName
        }
    }
    return context.packageName == mainProcessName
}
