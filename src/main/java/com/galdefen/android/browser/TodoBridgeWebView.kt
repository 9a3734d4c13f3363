package com.galdefen.android.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView

open class TodoBridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : BridgeWebView(context, attrs, defStyleAttr) {

    companion object {
        private val LOG_TAG = "浏览器"
    }

    /**
     * Runs after the BridgeWebView constructor, so the settings are already in place when the
     * caller first gets the view.
     */
    init {
        WebViewSetting.setup(this)
    }

    open fun setWebChromeClient(client: TodoBridgeWebChromeClient) {
        super.setWebChromeClient(client)
    }

    open fun setWebViewClient(client: TodoBridgeWebViewClient) {
        super.setWebViewClient(client)
    }

    /**
     * not implemented
     */
    @Deprecated(message = "not implemented",
            replaceWith = ReplaceWith("setWebChromeClient(TodoBridgeWebChromeClient)"),
            level = DeprecationLevel.HIDDEN)
    final override fun setWebChromeClient(client: WebChromeClient?) {
        super.setWebChromeClient(client)
    }

    /**
     * not implemented
     */
    @Deprecated(message = "not implemented",
            replaceWith = ReplaceWith("setWebViewClient(TodoBridgeWebViewClient)"),
            level = DeprecationLevel.HIDDEN)
    final override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
    }
}
