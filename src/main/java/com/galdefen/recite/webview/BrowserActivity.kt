/*
 * Forwards start calls to the browser module's BrowserActivity, passing the same context and URL.
 */
package com.galdefen.recite.webview

import android.content.Context

@Deprecated("过时WebView页面")
object BrowserActivity {
    fun start(context: Context, url: String) {
        com.galdefen.android.browser.BrowserActivity.start(context, url)
    }
}
