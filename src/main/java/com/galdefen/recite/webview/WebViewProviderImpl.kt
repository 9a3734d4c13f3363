/*
 * Gives the framework's provider interface plain CustomWebView instances; init does nothing and
 * the bundle is ignored.
 */
package com.galdefen.recite.webview

import android.content.Context
import android.os.Bundle

import com.galdefen.android.framework.webview.WebViewPrivider

class WebViewProviderImpl : WebViewPrivider {
    override fun init(context: Context) {

    }

    override fun createWebView(context: Context, bundle: Bundle?): CustomWebView {
        return CustomWebView(context);
    }
}
