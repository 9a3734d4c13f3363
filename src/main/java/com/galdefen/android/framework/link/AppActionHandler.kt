package com.galdefen.android.framework.link

import android.app.Activity
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.framework.AppComponent
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.recite.service.router.PathProvider
import com.galdefen.recite.service.router.ProtocolParser
import timber.log.Timber

/**
 * Opens a link that the server or a page hands to the app (a jumpPath): http(s) links in the app's browser,
 * the app's own links (scheme "todoenword") through [ProtocolParser], other in-app links (scheme "todo…", and the app's
 * own links to other paths) through the app router; `…/web?url=URL` opens URL in the browser.
 */
object AppActionHandler {
    private const val LOG_TAG = "AppActionHandler"
    private const val WEB_PATH = "/web"
    /** The app's own links that [ProtocolParser] opens; with an "id" it opens that course, unless the path is the study page's route; other paths are app routes. */
    private val PROTOCOL_PATHS = setOf(WEB_PATH, "/live/room", "/wxMiniProgram")

    /** True when the link was handed on to the browser or the router. */
    @JvmStatic
    fun handleInnerAction(activity: Activity, uri: Uri): Boolean {
        Timber.tag(LOG_TAG).d("handleInnerAction:$uri")
        val scheme = uri.scheme?.lowercase() ?: return false
        return try {
            when {
                scheme == "http" || scheme == "https" -> openBrowser(activity, uri.toString())
                scheme == "todoenword" && (uri.path in PROTOCOL_PATHS ||
                    uri.getQueryParameter("id") != null && uri.path != PathProvider.PATH_COURSE_LIVE_DETAIL) -> {
                    ProtocolParser.parse(uri.toString()).action(activity)
                    true
                }
                scheme.startsWith("todo") && uri.path == WEB_PATH ->
                    uri.getQueryParameter("url")?.takeIf { it.isNotEmpty() }?.let { openBrowser(activity, it) } ?: false
                scheme.startsWith("todo") -> {
                    ARouter.getInstance().build(uri).navigation(activity)
                    true
                }
                else -> false
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "handleInnerAction $uri")
            false
        }
    }

    private fun openBrowser(activity: Activity, url: String): Boolean {
        val appComponent = ComponentLoader.getInstance().getNullable(AppComponent::class.java)
        if (appComponent == null) {
            Timber.tag(LOG_TAG).w("no AppComponent, can't open $url")
            return false
        }
        appComponent.startBrowser(activity, url)
        return true
    }
}
