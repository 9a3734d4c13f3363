/*
 * Wraps a DocWebView that the caller supplies inside a DocView. Page changes, background colour,
 * scrolling, clearing and framework loading go straight to that web view. Layout, scale type,
 * touch listener, image view, configuration changes and recover stay with the DocView base class.
 * release() tears down both the base and the wrapped web view.
 */
package com.galdefen.lib.video.playback.bokecc

import android.content.Context
import android.content.res.Configuration
import com.bokecc.sdk.mobile.live.widget.DocImageView
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bokecc.sdk.mobile.live.widget.DocWebView

class BokeccDocViewProxy(context: Context,private val webView: DocWebView) : DocView(context) {
    override fun getWebView(): DocWebView {
        return webView
    }

    /**
     * Empty override, so fit-width requests have no effect.
     */
    override fun setDocFitWidth(docFitWidth: Boolean) {}

    override fun changePage(instruction: String?) {
        webView.changePage(instruction)
    }

    override fun release() {
        // The base release runs first, then the wrapped web view is released as well.
        super.release()
        webView.release()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun setDocLayoutParams(
        webWidth: Int,
        webHeight: Int,
        portrait: Boolean,
        onlyImg: Boolean
    ) {
        super.setDocLayoutParams(webWidth, webHeight, portrait, onlyImg)
    }

    override fun recover() {
        super.recover()
    }


    override fun changeBackgroundColor(color: String?) {
        webView.setBackgroundColor(color)
    }

    override fun setScrollable(scrollable: Boolean) {
        webView.setScrollable(scrollable)
    }

    override fun clearDrawInfo() {
        // View.post runs the script on the UI thread after work already queued. If the web view is
        // a BokeccDocWebView, this javascript: URL goes through evaluateJavascript.
        post {
            webView.loadUrl("javascript:window.clear()")
        }
    }

    override fun setDocScaleType(scaleType: ScaleType?) {
        super.setDocScaleType(scaleType)
    }

    override fun getImageView(): DocImageView {
        return super.getImageView()
    }

    override fun setTouchEventListener(listener: TouchEventListener?) {
         super.setTouchEventListener(listener)
    }

    override fun loadDpFramework(url: String?) {
        webView.loadUrl(url)
    }
}
