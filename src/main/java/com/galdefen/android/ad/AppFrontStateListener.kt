/*
 * Detects app foreground and background transitions by counting activities between
 * onActivityStarted and onActivityStopped. The count going from 0 to 1 means the app came to the
 * front, and going from 1 to 0 means it went to the back. Subclasses get onBackToFront with the
 * time spent in the background and a first-start flag, and onFrontToBack. The instance must be
 * registered with the Application so it sees every activity's lifecycle.
 */
package com.galdefen.android.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * 这是app前后台状态变化的监听器
 */
abstract class AppFrontStateListener : Application.ActivityLifecycleCallbacks {

    /**
     * 前台Activity数目
     */
    private var showingActivityCount = 0

    /**
     * 记录App进入前台启动时间
     */
    private var appToFrontTime = System.currentTimeMillis()

    /**
     * 记录App进入后台启动时间
     */
    private var appToBackTime = 0L

    override fun onActivityStarted(activity: Activity) {
        // The check comes before the increment, so only the first started activity triggers the
        // callback.
        if (showingActivityCount == 0) {
            //如果是由后台切到前台
            appToFrontTime = System.currentTimeMillis()
            val backStateDuration = appToFrontTime - appToBackTime
            // appToBackTime is still 0 until the first move to the background. The flag is true
            // only then, and backStateDuration then equals the current epoch milliseconds, not a
            // real duration.
            val procStarted = appToBackTime == 0L
            Timber.tag("闪屏广告").i("App进入前台,后台停留时长:${TimeUnit.MILLISECONDS.toSeconds(backStateDuration)}s,进程启动:$procStarted")
            onBackToFront(activity, backStateDuration, procStarted)
        }
        showingActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // For example, A starts (1), B starts (2), A stops (1, no callback), then B stops (0, the
        // callback fires).
        showingActivityCount--
        if (showingActivityCount == 0) {
            //如果是由前台切到后台
            appToBackTime = System.currentTimeMillis()
            val frontStateDuration = appToBackTime - appToFrontTime
            Timber.tag("闪屏广告").i("App进入后台,前台停留时长:${TimeUnit.MILLISECONDS.toSeconds(frontStateDuration)}s")
            onFrontToBack(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun toString(): String {
        return "AppFrontStateListener(showingActivityCount=$showingActivityCount, appToFrontTime=$appToFrontTime, appToBackTime=$appToBackTime)app前后台状态变化的监听器"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * App切到前台的回调（后台停留时长,进程是否启动）
     */
    abstract fun onBackToFront(activity: Activity, inBackStateDuration: Long, processStarted: Boolean)

    /**
     * App切到后台的回调
     */

    abstract fun onFrontToBack(activity: Activity)
}
