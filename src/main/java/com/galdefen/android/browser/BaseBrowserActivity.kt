/*
 * Hosts one WebView screen that loads a URL passed in through an Intent, shows the page title and
 * a progress bar, switches between the page and a network-error view, and can share the page or
 * save a snapshot of it. The URL is URL-encoded by start(), decoded into webUrl by
 * getIntentParams, then loaded by configWebView, or loaded again by onNewIntent when the activity
 * is reused. WebViewClient callbacks post to isLoading and loadError. loadState merges those two
 * into one LoadState, and the observer set up in initView turns it into progress and state-view
 * visibility. Links the page follows go through handlerUrlOverLoading, never straight to the
 * WebView. getIntentParams has to run before initView so that webUrl and showShareBtn are set when
 * the views read them.
 */
package com.galdefen.android.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.AppExecutors
import com.galdefen.android.share.Share
import com.galdefen.android.wechatwrapper.WxHelper

import java.net.URLDecoder
import java.net.URLEncoder

import timber.log.Timber

/**
 * 通用浏览器
 * */

class BaseBrowserActivity : AppCompatActivity() {

    /**
     * Holds the decoded URL; it becomes an empty string when the Intent has no url extra.
     */
    var webUrl: String = ""        // 加载的网址
    var showProgress = true        // 是否显示进度条
    var showShareBtn = false       // 是否显示分享按钮，false 时不显示分享按钮
    /**
     * Set only by onReceivedTitle, and only for a usable title; the share actions fall back to an
     * empty string while it is null.
     */
    var pageTitle: String? = null  // 页面标题(网页内如果有标题，默认显示网页内的标题)

    /**
     * Both flags are written with postValue, so a change reaches loadState on the main thread a
     * little later, not at once.
     */
    private val isLoading = MutableLiveData<Boolean>(false)
    private val loadError = MutableLiveData<Boolean>(false)
    /**
     * Each source keeps the other flag from the last merged value. For example, onPageStarted
     * gives LoadState(true, false), a main-frame error then gives LoadState(true, true), and
     * onPageFinished gives LoadState(false, true), which leaves the error view showing.
     */
    private val loadState: MediatorLiveData<LoadState> = MediatorLiveData<LoadState>().apply {
        addSource(isLoading) { value = LoadState(it, value?.withError ?: false) }
        addSource(loadError) { value = LoadState(value?.isLoading ?: false, it) }
    }

    companion object {
        private const val LOG_TAG = "浏览器"
        private const val URL = "url"
        private const val SHOW_SHARE_BTN = "SHOW_SHARE_BTN"

        /**
         * The URL is encoded here and decoded in getIntentParams, so the two must change together;
         * for example "a b" travels as "a+b" and comes back as "a b".
         */
        fun start(context: Context, url: String, showShareBtn: Boolean = false) {
            context.startActivity(
                Intent(context, BaseBrowserActivity::class.java)
                    .putExtra(URL, URLEncoder.encode(url, "utf-8"))
                    .putExtra(SHOW_SHARE_BTN, showShareBtn)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because configWebView loads webUrl and the share button reads
        // showShareBtn.
        getIntentParams(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This has to be called before any WebView is created; it lets the whole document be
            // drawn, which captureWebView needs to snapshot content outside the visible area.
            WebView.enableSlowWholeDocumentDraw()
        }
        setContentView(R.layout.base_browser_activity)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        initView()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored Intent makes later getIntent() calls see the new parameters.
        this.setIntent(intent)
        intent?.let {
            getIntentParams(intent)
            // Reuses the existing WebView and views; only the URL is loaded again.
            findViewById<WebView>(R.id.webView).loadUrl(webUrl)
        }
    }

    private fun getIntentParams(intent: Intent) {
        webUrl = URLDecoder.decode(intent.getStringExtra(URL) ?: "", "utf-8")
        showShareBtn = intent.getBooleanExtra(SHOW_SHARE_BTN, false)
        Timber.tag(LOG_TAG).d("url:$webUrl")
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    private fun initView() {
        findViewById<TextView>(R.id.titleView).text = "加载中..."
        findViewById<ImageView>(R.id.back_button)
            .setOnClickListener {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        configWebView()
        // The observer runs on the main thread and only while the activity is at least started.
        loadState.observe(this, Observer { state ->
            findViewById<ProgressBar>(R.id.progress).isVisible = state.isLoading
            if (showProgress) {
                findViewById<ProgressBar>(R.id.progress).isVisible = state.isLoading
            } else {
                findViewById<ProgressBar>(R.id.progress).isVisible = false
            }
            // Either the error view or the content is shown; a new page start posts loadError
            // false, which brings the content back.
            if (state.withError) {
                findViewById<StateFrameLayout>(R.id.state_frame)
                    .showViewState(ViewState.NET_ERROR)
            } else {
                findViewById<StateFrameLayout>(R.id.state_frame)
                    .showViewState(ViewState.CONTENT)
            }
        })

        findViewById<ImageView>(R.id.share).isVisible = showShareBtn //false 时不显示分享按钮
        findViewById<ImageView>(R.id.share).setOnClickListener {
            // 有分享按钮点击上报神策
            val sensors = DataStatistics.instance
            // Reports the share click to analytics before the popup opens.
            sensors.track("\$AppButtonClick", JsonObject().apply {
                addProperty("\$page_title", "备考规划报告")
                addProperty("\$button_name", "分享")
            })
            XPopup.Builder(this)
                .asCustom(BrowserSharePopup(this).apply {
                    this.sharePopupListener = (object : BrowserSharePopup.SharePopupListener {
                        // Posts to the main handler and then to state_frame's queue, so the
                        // capture runs on the main thread after pending layout and drawing; action
                        // receives the bitmap on that same thread.
                        fun getSnapshot(action: (Bitmap) -> Unit) {
                            AppExecutors.mainHandler().post {
                                this@BaseBrowserActivity.findViewById<StateFrameLayout>(R.id.state_frame).post(Runnable {
                                    val bitmap = captureWebView(this@BaseBrowserActivity.findViewById<WebView>(R.id.webView))
                                    action(bitmap)
                                })
                            }
                        }

                        override fun onDownClick() {
                            getSnapshot {
                                Share.saveImage(this@BaseBrowserActivity, it, "规划报告页面")
                            }
                        }

                        override fun onWechatClick() {
                            getSnapshot {
                                // Share.shareUrl gets code 1 here and 2 in onWechatFriendClick;
                                // the snapshot bitmap passed to this lambda is not handed on.
                                Share.shareUrl(
                                    this@BaseBrowserActivity,
                                    1,
                                    webUrl,
                                    pageTitle ?: "",
                                    "扎根学术，重塑能力"
                                )
                            }
                        }

                        override fun onWechatFriendClick() {
                            getSnapshot {
                                Share.shareUrl(
                                    this@BaseBrowserActivity,
                                    2,
                                    webUrl,
                                    pageTitle ?: "",
                                    "扎根学术，重塑能力"
                                )
                            }
                        }
                    })
                })
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @Suppress("DEPRECATION")
    fun captureWebView(webView: WebView): Bitmap {
        val snapShot: Picture = webView.capturePicture()
        val bmp = Bitmap.createBitmap(
            snapShot.width, snapShot.height, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(bmp)
        snapShot.draw(canvas)
        return bmp
    }

    private fun configWebView() {
        findViewById<WebView>(R.id.webView).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            settings.javaScriptEnabled = true
            settings.setAppCacheEnabled(false)
            settings.allowFileAccess = false;
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.savePassword = false
            settings.domStorageEnabled = true
            // Fixing textZoom at 100 stops the system font-size setting from scaling page text.
            settings.textZoom = 100
            // Every load goes to the network instead of the HTTP cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Media can start playing without a user tap.
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // A non-empty title that does not start with "http" is shown and stored in
                    // pageTitle. Any other title sets the text to null, which clears the loading
                    // text, while pageTitle keeps its earlier value.
                    findViewById<TextView>(R.id.titleView).text =
                        if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                            pageTitle = title
                            title
                        } else {
                            null
                        }
                }

                override fun onProgressChanged(webView: WebView, newProgress: Int) {
                    super.onProgressChanged(webView, newProgress)
                    // Receives values from 0 to 100, which match the ProgressBar's default range.
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress
                }

                // The view WebView supplies for full-screen content, such as video, goes into
                // full_screen_container; onHideCustomView hides that container and empties it.
                override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                    super.onShowCustomView(view, callback)
                    findViewById<FrameLayout>(R.id.full_screen_container).isVisible = true
                    findViewById<FrameLayout>(R.id.full_screen_container).addView(view)
                }

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    findViewById<FrameLayout>(R.id.full_screen_container).isVisible = false
                    findViewById<FrameLayout>(R.id.full_screen_container).removeAllViews()
                }
            }

            webViewClient = object : WebViewClient() {
                // Returning true means the WebView never navigates by itself, so http and https
                // links only load because handlerUrlOverLoading calls loadUrl; only this String
                // overload is overridden.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    handlerUrlOverLoading(url)
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // A new load clears any earlier error, so the content view comes back.
                    isLoading.postValue(true)
                    loadError.postValue(false)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    isLoading.postValue(false)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Only main-frame failures show the error view; failed images or scripts are
                    // ignored.
                    if (request?.isForMainFrame == true) {// 页面加载失败
                        loadError.postValue(true)
                        Timber.tag(LOG_TAG).d("页面加载失败,$request,$error")
                    }
                }
            }
        }
        findViewById<WebView>(R.id.webView).loadUrl(webUrl)
        // Retrying from the error view loads webUrl, which handlerUrlOverLoading never changes, so
        // it goes back to the URL that came from the Intent.
        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener {
            findViewById<WebView>(R.id.webView).loadUrl(webUrl)
        }
        Timber.tag(LOG_TAG).d("加载:$webUrl")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lookup is nullable so that teardown is skipped when no WebView is found; the WebView
        // is detached from its parent before being stopped and destroyed.
        findViewById<WebView?>(R.id.webView)?.let {
            (it.parent as? ViewGroup)?.removeAllViews()
            it.stopLoading()
            it.destroy()
        }
    }

    private fun handlerUrlOverLoading(url: String?) {
        Timber.tag(LOG_TAG).d("handlerUrlOverLoading url:$url")
        // Null or empty URLs are dropped, and since the caller returns true, nothing is loaded.
        if (url.isNullOrEmpty()) return
        try {
            when {
                // URLUtil.isValidUrl accepts schemes such as http, https and file, and all of
                // these load inside this WebView.
                URLUtil.isValidUrl(url) -> {
                    val host = Uri.parse(url).host
                    // Requests to this one payment host are loaded with an added referer header;
                    // every other valid URL loads without extra headers.
                    if ("wx.tenpay.com" == host) {
                        val map: MutableMap<String, String> = ArrayMap()
                        map["referer"] = "https://www.browser-host.example/startingline/"
                        findViewById<WebView>(R.id.webView).loadUrl(url, map)
                    } else {
                        findViewById<WebView>(R.id.webView).loadUrl(url)
                    }
                }
                url.startsWith("weixin://") -> {
                    // Opens WeChat through WxHelper, then hands the weixin link to whichever app
                    // claims it.
                    WxHelper.startWeChat(this)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@BaseBrowserActivity.startActivity(intent)
                }
                url.startsWith("todo") -> {
                    AppActionHandler.handleInnerAction(this, Uri.parse(url))
                }
                url.startsWith("alipays://") -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@BaseBrowserActivity.startActivity(intent)
                }
                else -> {
                    Timber.tag(LOG_TAG).w("unknown url ignored:$url")
                }
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "handlerUrlOverLoading")
        }
    }

    /**
     * Holds the merged flags that loadState emits and the observer in initView renders.
     */
    data class LoadState(val isLoading: Boolean, val withError: Boolean)
}
