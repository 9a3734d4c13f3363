/*
 * Singleton that decides when to show the full-screen splash ad. init runs once on the main thread
 * and builds the AdRepository. It hooks foreground events and reloads ads on login and on the
 * first main-thread idle. Most other entry points call checkInit first. They then either ask the
 * repository for a valid ad or register activities that must not show one.
 */
package com.galdefen.android.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.MessageQueue

import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.AppExecutors

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

object AdManager {

    private val inited = AtomicBoolean()

    private lateinit var adRepository: AdRepository

    private val notDisplayAdActivities = CopyOnWriteArraySet<Class<out Activity>>()

    /**
     * Global switch read on every return to foreground; false suppresses the ad there.
     */
    private var showAdWhenBack = true

    private val LANDSCAPE_FLAGS =
        arrayOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)

    fun init(application: Application) {
        AppExecutors.checkMainThread()
        // Repeated calls return early, so callbacks and listeners are registered only once.
        if (!inited.compareAndSet(false, true)) {
            return
        }
        adRepository = AdRepository(application)
        Timber.tag(LOG_TAG).i("闪屏广告管理器初始化")
        application.registerActivityLifecycleCallbacks(object : AppFrontStateListener() {
            // Besides the timing rule below, the activity must not be excluded by
            // notDisplayAdThere or by the NotDisplayedAd annotation, and must not request any
            // orientation in LANDSCAPE_FLAGS. The duration test is strict, so 60000 ms in
            // background shows nothing and 60001 ms does.
            override fun onBackToFront(
                activity: Activity,
                inBackStateDuration: Long,
                processStarted: Boolean
            ) {
                // 进程刚启动，或者在后台超过60s才显示闪屏
                if (showAdWhenBack &&
                    (processStarted || inBackStateDuration > TimeUnit.SECONDS.toMillis(
                        60
                    ))
                    && !notDisplayAdActivities.contains(activity.javaClass)
                    && activity.javaClass.getAnnotation(NotDisplayedAd::class.java) == null
                    && !LANDSCAPE_FLAGS.contains(activity.requestedOrientation)
                ) {
                    adRepository.getValidAd(true)?.let {
                        FullScreenAdActivity.startWithAnim(activity, it)
                    }
                }
            }

            override fun onFrontToBack(activity: Activity) {
            }

        })
        application.getUserManager().addLoginListener(object : UserManager.LoginListener {
            override fun onUserLogin(loginType: UserManager.LoginType, user: User) {
                adRepository.loadAd()
            }

            override fun onUserLogout(logOutReason: UserManager.LogOutReason, user: User) {}
        })

        // 主线程空闲时加载广告
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            // Returning false removes this handler after its first run, so this load happens once.
            override fun queueIdle(): Boolean {
                adRepository.loadAd()
                return false
            }
        })
    }

    fun setShowAdWhenBack(showAdWhenBack: Boolean) {
        this.showAdWhenBack = showAdWhenBack
    }

    private fun checkInit() {
        if (!inited.get()) {
            // Guards the lateinit adRepository, so calls made before init fail here with a clear
            // message.
            throw IllegalArgumentException("请先初始化")
        }
    }

    /**
     * 获取启动页广告的intent，如果没有获取到就返回空
     */
    fun getSplashAdIntent(context: Context): Intent? {
        checkInit()
        AppExecutors.checkMainThread()
        // Null when the repository returns no valid ad.
        return adRepository.getValidAd(false)?.let {
            FullScreenAdActivity.getIntent(context, it)
        }
    }

    fun preLoad(onFinished: () -> Unit) {
        checkInit()
        adRepository.preLoad(onFinished)
    }

    /**
     * Does not call checkInit, so a call before init fails on the unset adRepository.
     */
    internal fun updateLastShowAdTime(ms: Long) {
        adRepository.updateLastShowAdTime(ms)
    }

    fun notDisplayAdThere(activity: Class<out Activity>) {
        checkInit()
        notDisplayAdActivities.add(activity)
    }
}
