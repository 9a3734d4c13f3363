package com.galdefen.android.framework.webview

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.galdefen.android.framework.Component

/**
 * Helper to create web views.
 */
interface WebViewPrivider : Component {

    /**
     * Create a web view.
     *
     * @param context Context used to create the web view.
     * @param bundle Optional bundle, null by default.
     */
    fun createWebView(context: Context, bundle: Bundle? = null): WebView
}
