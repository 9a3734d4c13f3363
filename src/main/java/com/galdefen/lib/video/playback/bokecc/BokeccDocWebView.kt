/*
 * Extends the SDK document web view so an optional listener hears when the document reports that
 * it has finished loading. loadUrl sends javascript: URLs to evaluateJavascript instead of loading
 * them as pages. Exceptions thrown while loading are printed, not rethrown. The other overrides
 * only call the base class.
 */
package com.galdefen.lib.video.playback.bokecc

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.bokecc.sdk.mobile.live.widget.DocWebView

class BokeccDocWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : DocWebView(context.createConfigurationContext(Configuration()), attrs) {
    interface HomePageLoadListener {
        fun onHomePageLoaded()
        fun onHomePageError()
    }

    var homePageLoadListener: HomePageLoadListener? = null

    /**
     * 通知文档加载完成
     */
    @JavascriptInterface
    override fun dpLoadComplete() {
        super.dpLoadComplete()
        // The listener is called after the base handling. Nothing happens when no listener is set.
        homePageLoadListener?.onHomePageLoaded()
    }

    override fun changePage(instruction: String?) {
        super.changePage(instruction)
    }

    override fun loadUrl(url: String?) {

        try {
            // For example, "javascript:window.clear()" is evaluated with no result callback, while
            // an http URL or null falls through to the base loadUrl.
            if (url?.startsWith("javascript:") == true) { //url不为null且以"javascript:"开头
                evaluateJavascript(url, null)
            } else {
                super.loadUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }
}
