/*
 * A WebView with JavaScript and DOM storage on, caching off, file access off, and pinch zoom
 * without on-screen controls. The style comes from the framework's webViewStyle attribute, not
 * from the def argument.
 */
package com.galdefen.recite.webview

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.webkit.WebSettings
import android.view.ViewGroup

import com.galdefen.android.framework.webview.LollipopFixedWebView

class CustomWebView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0)
    : LollipopFixedWebView(
    context,
    attributeSet,
    Resources.getSystem().getIdentifier("webViewStyle", "attr", "android")
) {

    init {
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE // 禁用缓存的主要方案，每次请求重新获取资源
        settings.allowFileAccess = false
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.domStorageEnabled = true
    }

    /**
     * Detaches from the parent and drops child views before the platform releases the WebView.
     */
    override fun destroy() {
        (parent as ViewGroup?)?.removeView(this)
        removeAllViews()
        super.destroy()
    }
}
