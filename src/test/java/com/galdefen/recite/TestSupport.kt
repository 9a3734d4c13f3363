package com.galdefen.recite

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import android.app.Application
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserDaoImpl
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.UserManagerImpl
import com.tencent.mmkv.MMKV
import com.lxj.androidktx.okhttp.OkWrapper
import com.galdefen.stub.server.BackendServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowDialog

/**
 * The backend stand-in, started once and pointed at by the app's host setting. The build sets that setting to a free
 * port (pom.xml), so that what the application reads at its start (the analytics URL) already points here.
 */
object TestBackend {
    val server: BackendServer by lazy {
        val port = System.getProperty(HostConfigManager.HOST_PROPERTY)?.let { java.net.URI(it).port }?.takeIf { it > 0 } ?: 0
        // A test class with a Robolectric configuration of its own runs in a sandbox of its own, with its own copy of
        // this object: that copy's stand-in takes another port.
        runCatching { BackendServer.start(port) }.getOrElse { BackendServer.start(0) }
    }

    /** Points the app's host setting at this sandbox's stand-in. */
    fun start() = server.also { System.setProperty(HostConfigManager.HOST_PROPERTY, it.baseUrl()) }
}

/** Each test has a new application: the stores and the signed-in user are this application's, as in a new install. */
fun freshInstall(app: Application) {
    TestBackend.start()
    MMKV.initialize(app)
    UserManager.setInstance(UserManagerImpl(app, UserDaoImpl(app)))
    // ARouter.init runs once a process, for the first test's application: a navigation without a context starts from this one's.
    ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app)
    useUserStore(app)
}

/**
 * HTTP clients for the user store in place now. Services built for an earlier store (the application's own client was
 * built at its start, and the vocabulary component hands it to AndroidKTX) would send that store's user's token.
 */
fun useUserStore(app: Application) {
    val client = OkHttpProviderImpl().apply { init(app) }.provideOkHttpClient()
    RetrofitProvider.setInstance { client }
    OkWrapper.setOkHttpClient(client)
}

/** Runs the main looper until [condition] gives a value (other threads, e.g. network calls, may need time). */
fun <T : Any> waitFor(timeoutMillis: Long = 10_000, condition: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()?.let { return it }
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(20)
    }
}

fun shownDialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

fun navHost(activity: SplashActivity): NavHostFragment? =
    activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment

fun currentDestination(activity: SplashActivity): Int? = waitFor { navHost(activity)?.navController?.currentDestination?.id }

/** Waits until the login graph shows [destination], and gives its fragment (a dialog's too). */
fun waitForDestination(activity: SplashActivity, destination: Int): Fragment {
    waitFor { currentDestination(activity).takeIf { it == destination } }
    return navHost(activity)!!.childFragmentManager.fragments.last()
}

fun View.findText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
    else -> null
}

/**
 * Taps the control that shows [text] as a finger does: the word is shown with a size, and a touch goes down and up at its
 * centre through the window's views, so that it reaches whatever clickable view lies under the word.
 */
fun View.tap(text: String) {
    val word = waitFor { shownText(text) }
    val at = IntArray(2).also(word::getLocationInWindow)
    val x = at[0] + word.width / 2f
    val y = at[1] + word.height / 2f
    val time = SystemClock.uptimeMillis()
    word.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    word.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

private fun View.shownText(text: String): View? = when {
    visibility != View.VISIBLE -> null
    this is TextView && this.text.toString() == text -> takeIf { isShown && width > 0 && height > 0 }
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).shownText(text) }.firstOrNull()
    else -> null
}
