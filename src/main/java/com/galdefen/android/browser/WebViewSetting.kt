package com.galdefen.android.browser

import android.app.Application
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.user.UserManager
import java.net.URLEncoder
import timber.log.Timber

object WebViewSetting {
    private const val LOG_TAG = "WebViewSetting"

    fun setup(webView: WebView) {
        //Https跟Http混合内容使用兼容模式：https页面可加载http图片等被动资源，不加载http脚本等主动资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val s = webView.settings
            s.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView.settings.javaScriptEnabled = true// 设置是否允许WebView使用JavaScript
        webView.settings.setAppCacheEnabled(true)// 设置是否启用Application Caches API
        webView.settings.allowFileAccess = false// 设置是否允许WebView使用File协议
        webView.settings.builtInZoomControls = true// 设置WebView是否支持多点触摸缩放
        webView.settings.displayZoomControls = false// 隐藏缩放控件
        webView.settings.savePassword = false// 设置WebView是否保存密码
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)  //提高渲染的优先级
        //开启DomStorage缓存 querys 给web使用
        webView.settings.domStorageEnabled = true
        //启用数据库
        webView.settings.databaseEnabled = true
        // Fixes text zoom at 100 percent so page text is not scaled.
        webView.settings.textZoom = 100
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.mediaPlaybackRequiresUserGesture = false
        //追加BridgeVersion与AppName标识，Web页面可以通过获取此userAgent判别
        webView.settings.userAgentString += (" BridgeVersion/" + BROWSER_VERSION
                + " AppName/" + AppConfig.getInstance().appname)
        Timber.tag(LOG_TAG).i("userAgent:" + webView.settings.userAgentString)
    }

    /**
     * This is a Double, so string concatenation renders it as "2.1".
     */
    private const val BROWSER_VERSION = 2.1

    fun configCookies(app: Application, url: String) {
        // CookieSyncManager.getInstance throws unless createInstance has already run, so this call
        // comes first.
        CookieSyncManager.createInstance(app)
        // This clears cookies for every site, not just for url.
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()

        val cookieList = mutableListOf<String>()
        // requireValue is invoked twice, once for the check and once for the text. Null or empty
        // values are skipped, and an exception drops only that key after it is logged.
        fun addCookie(key: String, requireValue: () -> String?) {
            try {
                if (!requireValue().isNullOrEmpty()) {
                    cookieList.add("$key=${requireValue()}")
                }
            } catch (e: Exception) {
                Timber.tag("ExamWebActiviy").e("Failed to get $key value. e:$e .")
            }
        }

        // webview common params
        addCookie("isIos") { "false" }
        // These two entries are added whether or not a user is logged in.
        addCookie("terminal") { "android" }

        // user related params
        val userManager = UserManager.getInstance(app)
        // When no one is logged in, cookieList holds only isIos and terminal.
        if (userManager.isLogin) {
            addCookie("userId") { userManager.getUser().id.toString() }
            addCookie("token") { userManager.user.sign }
            // URL-encoded so that spaces and non-ASCII names are safe in a cookie value; "a b"
            // becomes "a+b".
            addCookie("userName") { URLEncoder.encode(userManager.user.username, "UTF-8") }
            addCookie("appname") { AppConfig.getInstance().appname }
            addCookie("mobile") { Build.BRAND + "_" + Build.MODEL }
            addCookie("version") { AppUtils.getAppVersionName() }
            addCookie("power") { CookieParamProvider.battery.toString() }
            addCookie("phoneIMEI") { CookieParamProvider.mobileDeviceId }
            addCookie("channel") { CookieParamProvider.channel }
            addCookie("system") { CookieParamProvider.systemVersion }
            // A 1080 by 1920 screen gives "1080*1920".
            addCookie("resolution") { ScreenUtils.getScreenWidth().toString() + "*" + ScreenUtils.getScreenHeight() }
            addCookie("netStatus") { CookieParamProvider.connectedType }
            addCookie("ip") { CookieParamProvider.ipAddress }
        }
        CookieSyncManager.createInstance(app)
        val cookieManager = CookieManager.getInstance()

        // Accepting cookies is switched on so that the setCookie calls below are stored.
        cookieManager.setAcceptCookie(true)
        for (s in cookieList) {
            // setCookie takes one "key=value" entry per call, such as "terminal=android", each
            // bound to url.
            cookieManager.setCookie(url, s)
        }
        // Flushes the new cookies to storage on platforms that still rely on CookieSyncManager.
        CookieSyncManager.getInstance().sync()
    }
}
