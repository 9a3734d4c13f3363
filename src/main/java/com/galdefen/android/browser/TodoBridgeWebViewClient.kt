package com.galdefen.android.browser

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient

/**
 * The bridge's client plus the `app-file` scheme: a page reads files the app wrote (e.g. recordings) by their
 * [toAppUri] address.
 */
open class TodoBridgeWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url
        if (url?.scheme == APP_FILE_SCHEME) {
            return url.getLocalFileResponse()
        }
        return super.shouldInterceptRequest(view, request)
    }
}
