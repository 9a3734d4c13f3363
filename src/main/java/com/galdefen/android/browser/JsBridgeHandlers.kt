package com.galdefen.android.browser

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galdefen.android.framework.ApkChannelReader
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.image.ImageDescriptor
import com.galdefen.android.image.ImagePreviewActivity
import org.json.JSONObject
import timber.log.Timber

// The page-callable handlers that JsBridgeUtil.registerJsCallbacks registers. The page sends `{data:…}`; each
// reply is a toJsResponse (code 0 done, 1 not done).

private const val LOG_TAG = "浏览器"

/** Sign-in data goes only to the app's own pages, as the cookies do (see [isAppDomain]). */
private fun TodoBridgeWebView.showsAppPage(): Boolean = url?.let { isAppDomain(it) } == true

private fun dataOf(json: String?): Any? = try {
    JSONObject(json ?: "").opt("data")
} catch (e: Exception) {
    Timber.tag(LOG_TAG).w("not json: $json")
    null
}

/** `close`: closes the page. */
internal fun registerClose(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("close") { _, _ ->
        activity.finish()
    }
}

/** `appLink` `{data:link}`: opens an in-app or http(s) link. */
internal fun registerAppLink(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("appLink") { data, function ->
        val link = dataOf(data) as? String
        val handled = !link.isNullOrEmpty() && AppActionHandler.handleInnerAction(activity, Uri.parse(link))
        function.onCallBack(toJsResponse(code = if (handled) 0 else 1))
    }
}

/** `getHttpHeaders`: the headers the app sends to its own API, so an app page can call it as the app. */
internal fun registerGetHttpHeaders(webView: TodoBridgeWebView, context: Context) {
    webView.registerHandler("getHttpHeaders") { _, function ->
        if (!webView.showsAppPage()) {
            function.onCallBack(toJsResponse(code = 1))
            return@registerHandler
        }
        val userManager = UserManager.getInstance(context)
        val headers = JSONObject()
        if (userManager.isLogin) {
            headers.put("token", userManager.user.sign)
            headers.put("tokenid", userManager.userId.toString())
        }
        headers.put("terminal", "android")
        headers.put("appname", AppConfig.getInstance().appname)
        headers.put("X-App-Type", AppConfig.getInstance().appType)
        headers.put("version", AppUtils.getAppVersionName())
        headers.put("channel", ApkChannelReader.getChannel(context))
        function.onCallBack(headers.toJsResponse())
    }
}

/** `getUser`: the signed-in user, for an app page; code 1 when nobody is signed in. */
internal fun registerGetUser(webView: TodoBridgeWebView, context: Context) {
    webView.registerHandler("getUser") { _, function ->
        val userManager = UserManager.getInstance(context)
        if (!userManager.isLogin || !webView.showsAppPage()) {
            function.onCallBack(toJsResponse(code = 1))
            return@registerHandler
        }
        val user = userManager.user
        function.onCallBack(JSONObject()
            .put("userId", user.id)
            .put("username", user.username)
            .put("phone", user.phone)
            .put("headUrl", user.headUrl)
            .put("token", user.sign)
            .put("isVip", user.isVip)
            .toJsResponse())
    }
}

/** `test`: answers with what it was sent. */
internal fun registerTest(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("test") { data, function ->
        Timber.tag(LOG_TAG).d("js call [test]:$data")
        function.onCallBack(toJsResponse(0, dataOf(data)))
    }
}

/** `setStateBarStyle` `{data:{style:"dark"|"light"}}`: dark or light status bar icons. */
internal fun registerSetStateBarStyle(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("setStateBarStyle") { data, function ->
        val style = (dataOf(data) as? JSONObject)?.optString("style")
        if (style != "dark" && style != "light") {
            function.onCallBack(toJsResponse(code = 1))
            return@registerHandler
        }
        BarUtils.setStatusBarLightMode(activity, style == "dark")
        function.onCallBack(toJsResponse(code = 0))
    }
}

/** `payment`: paying from a page's call is not offered by this app; the page is told it was not paid. */
internal fun registerPayment(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("payment") { data, function ->
        Timber.tag(LOG_TAG).w("js call [payment] not paid:$data")
        function.onCallBack(toJsResponse(code = 1))
    }
}

/** `getSystemInfo`: device, system and app facts. */
internal fun registerGetSystemInfo(webView: TodoBridgeWebView) {
    webView.registerHandler("getSystemInfo") { _, function ->
        function.onCallBack(JSONObject()
            .put("platform", "android")
            .put("system", Build.VERSION.RELEASE)
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("appVersion", AppUtils.getAppVersionName())
            .put("statusBarHeight", BarUtils.getStatusBarHeight())
            .put("screenWidth", ScreenUtils.getScreenWidth())
            .put("screenHeight", ScreenUtils.getScreenHeight())
            .toJsResponse())
    }
}

/** `loginInvalid`: the page found the sign-in no longer valid; the user is signed out. */
internal fun registerLoginInvalid(webView: TodoBridgeWebView, application: Application) {
    webView.registerHandler("loginInvalid") { _, function ->
        val userManager = UserManager.getInstance(application)
        if (userManager.isLogin) {
            userManager.loginOut(UserManager.LogOutReason.OTHER_DEVICE_LOGIN)
        }
        function.onCallBack(toJsResponse(code = 0))
    }
}

/** `photoBrowser` `{data:{index, images:[url…]}}`: shows the images full screen. */
internal fun registerPhotoBrowser(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("photoBrowser") { data, function ->
        val params = dataOf(data) as? JSONObject
        val images = params?.optJSONArray("images")
        if (images == null || images.length() == 0) {
            function.onCallBack(toJsResponse(code = 1))
            return@registerHandler
        }
        val list = (0 until images.length()).map { ImageDescriptor(images.getString(it), 0, 0) }
        val index = params.optInt("index", 0).coerceIn(0, list.size - 1)
        ImagePreviewActivity.show(activity, index, list)
        function.onCallBack(toJsResponse(code = 0))
    }
}

/** `browserReturn`: goes back in the page history, or closes the page at its start. */
internal fun registerBrowserReturn(webView: TodoBridgeWebView, activity: Activity) {
    webView.registerHandler("browserReturn") { _, _ ->
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }
}
