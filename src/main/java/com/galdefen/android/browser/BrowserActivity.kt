/*
 * Hosts a web page in a bridge-enabled WebView and connects it to the app. Launch options travel
 * as intent extras: start URL-encodes the url and getIntentParams decodes it. The options then set
 * the window flags, orientation, title bar and progress bar. onCreate runs in a fixed order: read
 * extras, request window features, inflate the layout, then register the JS bridges and configure
 * the WebView, since the later steps look up views. Page-load callbacks feed two LiveData flags
 * that a mediator merges into one LoadState for the UI, and handlerUrlOverLoading sends clicked
 * links to the WebView, to other apps or to in-app actions.
 */
package com.galdefen.android.browser

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.order.PayBill
import com.galdefen.android.wechatwrapper.WxHelper

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

/**
 * Decides whether a url belongs to the app, which controls the cookie setup in legacyConfig. Only
 * hosts are compared, so scheme, port and path do not matter, and the four configured addresses
 * are tried before the name rule.
 */
internal fun isAppDomain(url: String): Boolean {
    val host = Uri.parse(url).host
    if (host == Uri.parse(HostConfigManager.getHostConfig().httpHost).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().positionUrl).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().wordHost).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().recordUrl).host) {
        return true
    }
    // The app's other sites: a host under a domain whose name starts with "todo" (m.todoen.example), not any host
    // that merely holds the word.
    return host?.lowercase(Locale.getDefault())?.split('.')?.dropLast(1)?.lastOrNull()?.startsWith("todo") == true
}

open class BrowserActivity : AppCompatActivity() {
    companion object {
        private const val LOG_TAG = "浏览器"
        internal const val URL = "url"
        internal const val FULL_SCREEN = "fullScreen"
        internal const val SHOW_PROGRESS = "showProgress"
        internal const val SHOW_SYSTEM_TITLE = "showSystemTitle"
        internal const val SHOW_TITLE = "showTitle"
        internal const val SCREEN_LANDSCAPE = "screenLandscape"

        /**
         * JvmOverloads lets Java callers pass only the leading arguments. fullScreen is sent as 1
         * or 0 because the activity stores it as an Int.
         */
        @JvmOverloads
        @JvmStatic
        fun start(
            context: Context,
            url: String,
            showTitle: Boolean = true,
            fullScreen: Boolean = false,
            screenLandscape: Boolean = false,
            showProgress: Boolean = true,
            showSystemTitle: Boolean = true,
        ) {
            context.startActivity(
                Intent(context, BrowserActivity::class.java)
                    .putExtra(URL, URLEncoder.encode(url, "utf-8"))
                    .putExtra(FULL_SCREEN, if (fullScreen) 1 else 0)
                    .putExtra(SHOW_PROGRESS, showProgress)
                    .putExtra(SHOW_SYSTEM_TITLE, showSystemTitle)
                    .putExtra(SHOW_TITLE, showTitle)
                    .putExtra(SCREEN_LANDSCAPE, screenLandscape)
            )
        }
    }

    /**
     * A public field for Java access; 0 means normal, and any other value hides the title bar
     * through isFullScreen.
     */
    @JvmField
    var fullScreen = 0
    private var useTime: Long = 0L

    private val isFullScreen: Boolean
        get() = fullScreen != 0

    @JvmField
    var webUrl = ""

    @JvmField
    var showProgress = true

    @JvmField
    var showSystemTitle = true

    private var showTitle = true

    private var screenLandscape = false

    /**
     * The single value the UI observes, so loading and error are always rendered together.
     */
    data class LoadState(val isLoading: Boolean, val withError: Boolean)

    private val isLoading = MutableLiveData(false)
    private val loadError = MutableLiveData(false)
    /**
     * Each source replaces only its own half and keeps the other half from the current value:
     * isLoading=true then loadError=true gives LoadState(true, true). Both sources start at false,
     * so the first observed state is LoadState(false, false).
     */
    private val loadState = MediatorLiveData<LoadState>().apply {
        addSource(isLoading) {
            value = LoadState(it, value?.withError ?: false)
        }
        addSource(loadError) {
            value = LoadState(value?.isLoading ?: false, it)
        }
    }

    private val jsBridges = mutableListOf<JsBridge>()
    /**
     * Reset in onCreate and used only for timing logs; pageStartTime does the same for each page
     * load.
     */
    private var startTime: Long = System.currentTimeMillis()
    private var pageStartTime: Long = System.currentTimeMillis()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis() //初始化时间
        Timber.tag(LOG_TAG).d("进入浏览器，时间$startTime")
        getIntentParams(intent)
        // Window features must be requested before setContentView, which is why the extras are
        // read first.
        if(!showSystemTitle){
            // 隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // 隐藏状态栏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.browser_activity)
        useTime = System.currentTimeMillis() - startTime
        Timber.tag(LOG_TAG).d("进入浏览器，setContentView用时$useTime")

        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)

        // Needs the inflated layout, because bridge registration looks up the WebView.
        configJsBridge()
        useTime = System.currentTimeMillis() - startTime
        Timber.tag(LOG_TAG).d("进入浏览器，configJsBridge用时$useTime")

        initView()
        legacyConfig()

        // Subscribes handlePaySuccess to the bus; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        useTime = System.currentTimeMillis() - startTime
        Timber.tag(LOG_TAG).d("进入浏览器，onCreateEnd用时$useTime")
    }

    private fun configJsBridge() {
        JsBridgeUtil.registerJsCallbacks(findViewById(R.id.webView), this)
        // 输入法
        val inputMethodJsBridge = InputMethodJsBridge(this)
        // The height value the input-method bridge reports is applied directly as the spacer
        // view's layout height.
        inputMethodJsBridge.keyBoardHeight.observe(this) {
            val view = findViewById<View>(R.id.input_method_space)
            val params = view.layoutParams
            params.height = it
            view.layoutParams = params
        }

        // Cleared so that a second call does not register, and later unregister, the same bridges
        // twice.
        jsBridges.clear()
        jsBridges.add(inputMethodJsBridge)
        jsBridges.add(AudioRecorderJsBridge(this))
        jsBridges.add(AudioEvaluatorJsBridge(this))
        jsBridges.add(OssJsBridge(this))
        jsBridges.add(ShareJsBridge(this))
        jsBridges.add(OrderJsBridge())

        // Each bridge adds its own named handlers to the WebView; onDestroy later calls unRegister
        // on this same list.
        for (jsBridge in jsBridges) {
            jsBridge.register(findViewById(R.id.webView))
        }
    }

    private fun legacyConfig() {
        // 键盘监听
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Calls the page-global show and hide functions with the height as a string. If
                // the page defines no such function, the script just fails inside the page.
                findViewById<TodoBridgeWebView>(R.id.webView).loadUrl("javascript:show('$height')")
            }

            override fun keyBoardHide(height: Int) {
                findViewById<TodoBridgeWebView>(R.id.webView).loadUrl("javascript:hide('$height')")
            }
        })

        // Cookies are set up only when isAppDomain accepts the url. This happens once, from
        // onCreate, so a url delivered through onNewIntent is not checked.
        if (isAppDomain(webUrl)) {
            WebViewSetting.configCookies(application, webUrl)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        // A new intent reuses this activity: the extras are read again and the new url loads in
        // the same WebView. The window flags from showSystemTitle are not applied again, and a
        // landscape request is never undone.
        if (intent != null) {
            getIntentParams(intent)
            findViewById<TodoBridgeWebView>(R.id.webView).loadUrl(webUrl)
        }
    }

    @Subscribe
    internal fun handlePaySuccess(payBill: PayBill) {
        Timber.tag(LOG_TAG).i("支付成功，通知js端,$payBill")
        // Any PayBill posted on the bus tells the page that payment finished; the bill itself is
        // only logged.
        JsBridgeUtil.callJsPaymentCompleted(findViewById(R.id.webView))
    }

    private fun getIntentParams(intent: Intent) {
        fullScreen = intent.getIntExtra(FULL_SCREEN, 0)
        // A missing url becomes an empty string, which the WebView is then asked to load.
        webUrl = URLDecoder.decode(intent.getStringExtra(URL) ?: "", "utf-8")
        showProgress = intent.getBooleanExtra(SHOW_PROGRESS, true)
        showSystemTitle =  intent.getBooleanExtra(SHOW_SYSTEM_TITLE, true)
        showTitle = intent.getBooleanExtra(SHOW_TITLE, true)
        screenLandscape = intent.getBooleanExtra(SCREEN_LANDSCAPE, false)
        // Orientation is only ever forced to landscape; false leaves the current request
        // unchanged.
        if (screenLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        Timber.tag(LOG_TAG).d("fullScreen:$fullScreen,url:$webUrl")
    }

    private fun initView() {
        // 标题栏
        findViewById<TextView>(R.id.titleView).text = "加载中..."

        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }

        // 网页
        configWebView()

        // 状态兼容.
        loadState.observe(this) {
            findViewById<ProgressBar>(R.id.progress).visibility = if (it.isLoading) View.VISIBLE else View.GONE

            // Overrides the line above: with showProgress false the bar stays hidden even while
            // loading.
            if (showProgress) {
                findViewById<ProgressBar>(R.id.progress).visibility = if (it.isLoading) View.VISIBLE else View.GONE
            } else {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            // A main-frame error always shows the title bar and the error state, whose reload
            // listener loads webUrl again. Otherwise the bar shows only when fullScreen is 0 and
            // showTitle is true.
            if (it.withError) {
                setTitleBarVisible(true)
                findViewById<StateFrameLayout>(R.id.state_frame).showViewState(ViewState.NET_ERROR)
            } else {
                setTitleBarVisible(!isFullScreen && showTitle)
                findViewById<StateFrameLayout>(R.id.state_frame).showViewState(ViewState.CONTENT)
            }
        }

        // 软键盘处理
        KeyboardUtils.fixAndroidBug5497(this)
    }

    private fun setTitleBarVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.title_bar_layout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Tells the page it is visible again; onStop sends the matching notice when it is hidden.
        JsBridgeUtil.callJsPageResume(findViewById(R.id.webView))
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onStop() {
        super.onStop()
        JsBridgeUtil.callJsPageStop(findViewById(R.id.webView))
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configWebView() {
        findViewById<TodoBridgeWebView>(R.id.webView).setWebChromeClient(object : TodoBridgeWebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Empty titles and titles that begin with "http", such as a bare url reported
                // before the page sets a title, are cleared rather than shown.
                findViewById<TextView>(R.id.titleView).text = if (TextUtils.isEmpty(title) || title.startsWith("http")) {
                    null
                } else {
                    title
                }
                Timber.tag(LOG_TAG).d("浏览器，onReceivedTitle用时${(System.currentTimeMillis() - startTime)}")
            }

            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                findViewById<ProgressBar>(R.id.progress).progress = newProgress
                Timber.tag(LOG_TAG).d("浏览器，onProgressChanged$newProgress")
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                Timber.tag(LOG_TAG).d("浏览器，onShowCustomView用时${(System.currentTimeMillis() - startTime)}")
                // Full-screen content from the page is shown in an overlay container, and
                // onHideCustomView removes it again.
                findViewById<FrameLayout>(R.id.full_screen_container).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.full_screen_container).addView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                Timber.tag(LOG_TAG).d("浏览器，onHideCustomView用时${(System.currentTimeMillis() - startTime)}")
                findViewById<FrameLayout>(R.id.full_screen_container).visibility = View.GONE
                findViewById<FrameLayout>(R.id.full_screen_container).removeAllViews()
            }
        })

        findViewById<TodoBridgeWebView>(R.id.webView).setWebViewClient(object : TodoBridgeWebViewClient(findViewById<TodoBridgeWebView>(R.id.webView)) {
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?, url: String?,
            ): Boolean {
                // Urls the bridge client claims are handled there. Every other url goes to
                // handlerUrlOverLoading and true is returned, so the WebView never navigates on
                // its own.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true
                }
                handlerUrlOverLoading(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // postValue hands the values to the main thread later; a new page both marks
                // loading and clears the previous error.
                isLoading.postValue(true)
                loadError.postValue(false)
                pageStartTime = System.currentTimeMillis()
                Timber.tag(LOG_TAG).d("浏览器加载开始${(System.currentTimeMillis() - pageStartTime)}")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isLoading.postValue(false)
                Timber.tag(LOG_TAG).d("浏览器加载结束${(System.currentTimeMillis() - pageStartTime)}")
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                Timber.tag(LOG_TAG).d("浏览器加载资源${(System.currentTimeMillis() - pageStartTime)}，$url")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures switch to the error view; failed sub-resources such as
                // images or scripts are ignored.
                if (request?.isForMainFrame == true) {
                    loadError.postValue(true)
                    Timber.tag(LOG_TAG).d("页面加载失败,$request,$error")
                }
            }
        })
        findViewById<TodoBridgeWebView>(R.id.webView).loadUrl(webUrl)

        // reload
        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener {
            // Retry loads webUrl again, which is the url from the latest intent, not whatever page
            // failed.
            findViewById<TodoBridgeWebView>(R.id.webView).loadUrl(webUrl)
        }

        Timber.tag(LOG_TAG).d("加载:$webUrl")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bridges are unregistered first, so a running recording is cancelled before the WebView
        // is destroyed.
        for (jsBridge in jsBridges) {
            jsBridge.unRegister()
        }
        findViewById<TodoBridgeWebView?>(R.id.webView)?.let {
            (it.parent as? ViewGroup)?.removeAllViews()
            it.stopLoading()
            it.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * 点击跳转
     */
    private fun handlerUrlOverLoading(url: String?) {
        Timber.tag(LOG_TAG).d("handlerUrlOverLoading url:$url")
        if (url.isNullOrEmpty()) {
            return
        }
        try {
            if (URLUtil.isValidUrl(url)) {
                val uri = Uri.parse(url)
                // Pages on this payment host load with a fixed referer header; every other valid
                // url loads without extra headers.
                if (uri.host == "wx.tenpay.com") {
                    val extraHeaders: MutableMap<String, String> = ArrayMap()
                    extraHeaders["referer"] = "https://www.app.example/startingline/"
                    findViewById<TodoBridgeWebView>(R.id.webView).loadUrl(url, extraHeaders)
                } else {
                    findViewById<TodoBridgeWebView>(R.id.webView).loadUrl(url)
                }
            } else if (url.startsWith("weixin://")) {
                //打开微信
                WxHelper.startWeChat(this)
                // Starting another app throws when no app handles the scheme; the catch below logs
                // the exception instead of letting it crash.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else if (url.startsWith("todo")) {
                AppActionHandler.handleInnerAction(this, Uri.parse(url))
            } else if (url.startsWith("alipays://")) {
                // 跳转到支付宝处理
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                // 由于web中可能会有其他不合法的url，比如tel:等，直接忽略即可
                Timber.tag(LOG_TAG).w("unknown url ignored:$url")
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "handlerUrlOverLoading")
        }
    }
}
