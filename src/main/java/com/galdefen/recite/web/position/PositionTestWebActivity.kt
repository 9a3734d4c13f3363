/*
 * Hosts a web page for a position test or its report in a WebView and links it to native features.
 * onCreate picks the page URL from the "pageType" extra. initData then clears and rewrites cookies
 * for that URL, registers JsInteraction under the name "back", configures the WebView and loads
 * the page. The WebViewClient moves the status layout between its loading, content and
 * network-error views, and the page calls back through JsInteraction to play audio, open WeChat,
 * copy text or close the screen. onDestroy detaches and destroys the WebView, deletes cached
 * "index" files and releases the player.
 */
package com.galdefen.recite.web.position

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.business.vocabulary.MediaPlayerMp3
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.util.copyToClipboard
import com.galdefen.android.framework.util.AppExecutors
import com.galdefen.android.wechatwrapper.WxHelper
import com.galdefen.recite.R
import com.galdefen.android.browser.SoftKeyBoardListener
import kotlinx.android.synthetic.main.activity_position_test_web.*

import java.io.File
import java.net.URLEncoder

class PositionTestWebActivity : AppCompatActivity() {
    /**
     * Page address picked in onCreate; it is both the URL loaded into the WebView and the URL
     * every cookie is set for.
     */
    private lateinit var webUrl: String
    /**
     * Audio player driven by the page through JsInteraction; it is stopped and released by doExit,
     * by the page's next call and again in onDestroy.
     */
    private lateinit var mp3Player : MediaPlayerMp3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.galdefen.recite.R.layout.activity_position_test_web)

        // "test" loads the position page and "report" loads the record page, both taken from the
        // host config.
        val pageType = intent.getStringExtra("pageType")
        when (pageType) {
            "test" -> {
                webUrl = HostConfigManager.getHostConfig().positionUrl //H5地址
            }
            "report" -> {
                webUrl = HostConfigManager.getHostConfig().recordUrl //H5地址
            }
        }
        // Must run after webUrl is set, because setCookie scopes each cookie to webUrl and
        // initWebView loads it.
        initData()

        mp3Player = MediaPlayerMp3(applicationContext)

        // With no connection the network-error view is shown; the user can retry through the
        // reload listener below.
        if (!NetworkUtils.isConnected()) {
            loadError()
        }
        // Passes the keyboard height in pixels to the page's show and hide functions as a quoted
        // string, e.g. javascript:show('720').
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    webView.loadUrl(
                        "javascript:show('$height')"
                    )
                }

                override fun keyBoardHide(height: Int) {
                    webView.loadUrl(
                        "javascript:hide('$height')"
                    )
                }
            })

        statusLayout.setOnReloadListener(object : StateFrameLayout.OnReloadListener {
            override fun onReload(view: View) {
                webView.loadUrl(webUrl)
            }
        })
    }

    private fun initData() {
        // Clearing comes first, so cookies from an earlier user or session are dropped before the
        // current login's values are written.
        removeCookies()
        addCookies()
        // The interface is added before initWebView calls loadUrl, so the page can reach the
        // "back" object from its first load.
        injectJsInteraction() //注入JS交互
        initWebView()
    }

    private fun initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false// 禁止访问文件数据
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.domStorageEnabled = true
        webView.settings.textZoom = 100
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestDisallowInterceptTouchEvent(false)

        // Drives the status layout: a page start shows LOADING, a finished page shows CONTENT, and
        // a main-frame HTTP error shows NET_ERROR.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startLoad()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("weixin://")) {
                    if (!WxHelper.isWeChatAppInstalled()) {
                        ToastUtils.showShort("请先安装微信客户端")
                    } else {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Any other link is loaded in this same WebView rather than in an external
                    // browser.
                    webView.loadUrl(url)
                }
                // Returning true tells the WebView the URL has been handled here, for both
                // branches.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                finishLoad()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only failures of the main page switch to the error view; HTTP errors on images,
                // scripts or other sub-resources are ignored.
                if (request?.isForMainFrame == true) {
                    loadError()
                }
            }
        }

        // An empty URL leaves the WebView blank instead of loading it.
        if (webUrl.isNotEmpty()) {
            webView.loadUrl(webUrl)
        }
    }


    private fun startLoad() {
        statusLayout.showViewState(ViewState.LOADING)
    }

    private fun finishLoad() {
        statusLayout.showViewState(ViewState.CONTENT)
    }

    private fun loadError() {
        statusLayout.showViewState(ViewState.NET_ERROR)
    }

    private fun injectJsInteraction() {
        webView.addJavascriptInterface(JsInteraction(), "back")
    }

    // 添加cookie
    private fun addCookies() {
        // Each entry is a "name = value" string; the two device cookies are always set, and the
        // user cookies only when someone is logged in.
        val cookies = ArrayList<String>()
        cookies.add("isIos = false")
        cookies.add("terminal = android")
        val manager = UserManager.getInstance(this)
        if (manager.isLogin) {
            cookies.add("userId =" + manager.user.id)
            cookies.add("token =" + manager.user.sign)
            // The user name is URL-encoded as UTF-8, so a name such as "a b" is stored as "a+b".
            cookies.add("userName =" + URLEncoder.encode(manager.user.username, "UTF-8"))
            cookies.add("appname = " + AppConfig.getInstance().appname)
        }
        setCookie(cookies)
    }

    private fun setCookie(cookies: ArrayList<String>) {
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        for (cookie in cookies) {
            // Every cookie is scoped to webUrl, so the page only receives them on that host.
            cookieManager.setCookie(webUrl, cookie)
        }
        // Sync flushes the cookies to storage before the page is loaded in initWebView.
        CookieSyncManager.getInstance().sync()
    }

    // 移除cookie
    private fun removeCookies() {
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
    }

    /**
     * WebView calls these methods on a background thread, not the main thread, so any method that
     * touches views posts its work to the main thread first.
     */
    inner class JsInteraction {

        @JavascriptInterface
        fun play() {
            // Calls back into the page's own play() function; loadUrl has to run on the UI thread.
            runOnUiThread {
                webView.loadUrl(
                    "javascript:play()"
                )
            }
        }

        @JavascriptInterface
        fun FeedBack() {
            //意见反馈
        }

        @JavascriptInterface
        fun LookReport() {
            //查看报告
        }

        @JavascriptInterface
        fun doExit() {
            // Closing from the page stops and releases the player before finishing the activity.
            mp3Player.stop()
            mp3Player.release()
            finish()
        }

        @JavascriptInterface
        fun getAudioUrl(json: String) {
            // The player's next is called before anything else; an empty argument then leaves
            // nothing prepared or started.
            mp3Player.next()
            // The page passes the audio source as this string, which is handed straight to
            // mediaPrepare.
            if (!TextUtils.isEmpty(json)) {
                mp3Player.mediaPrepare(json)
                mp3Player.start()
            }
        }

        @JavascriptInterface
        fun next() {
            mp3Player.stop()
            mp3Player.release()
        }

        @JavascriptInterface
        fun startWechat() {
            // Opening WeChat needs the activity, so it is posted to the main thread.
            AppExecutors.executeOnMainThread {
                WxHelper.startWeChat(this@PositionTestWebActivity)
            }
        }

        @JavascriptInterface
        fun copyToClipBoard(text: String?) {
            AppExecutors.executeOnMainThread {
                // Empty or null text is skipped, which is what makes the non-null assertion below
                // hold.
                if (!TextUtils.isEmpty(text)) {
                    copyToClipboard(this@PositionTestWebActivity, text!!)
                }
            }
        }

    }

    override fun onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before it is stopped and destroyed.
            val parent: ViewParent = webView.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            // Cached files named "index" are deleted while the activity is still alive.
            deleteIndexFiles()
            webView.stopLoading()
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        }
        // The player is also released here, because the page may close without calling doExit or
        // next.
        mp3Player.stop()
        mp3Player.release()
        super.onDestroy()
    }

    /**
     * Walks the whole cache directory tree and deletes each regular file whose name is exactly
     * "index"; directories are never deleted.
     */
    private fun deleteIndexFiles() {
        val filePath: File = cacheDir
        val fileList = getFiles(filePath)
        for (file in fileList) {
            if (file.name == "index") {
                file.delete()
            }
        }
    }

    /**
     * Recursively collects regular files only: each file is added, and each directory is descended
     * into rather than added.
     */
    private fun getFiles(startPath: File): MutableList<File> {
        val fileList = ArrayList<File>()
        val allFiles = startPath.listFiles()
        for (file: File in allFiles) {
            if (file.isFile) {
                fileList.add(file)
            } else {
                fileList.addAll(getFiles(file))
            }
        }
        return fileList
    }

}
