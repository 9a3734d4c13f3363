package com.galdefen.recite

import android.os.Looper
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.stub.server.BackendServer
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started once and pointed at by the app's host setting. */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty(HostConfigManager.HOST_PROPERTY, it.baseUrl()) }
    }

    fun start() = server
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
