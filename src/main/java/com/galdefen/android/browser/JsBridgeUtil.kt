/*
 * Collects the page-facing bridge wiring. registerJsCallbacks installs each native handler on one
 * web view, passing the activity to some handlers and the application or its context to others.
 * Three notifiers push payment and foreground/background events to handlers on the page.
 */
package com.galdefen.android.browser

import android.app.Activity
import com.github.lzyzsd.jsbridge.CallBackFunction

internal object JsBridgeUtil {

    /**
     * 注册 js 调用的原生方法
     */
    fun registerJsCallbacks(webView: TodoBridgeWebView, activity: Activity) {

        registerClose(webView, activity)
        registerAppLink(webView, activity)
        registerGetHttpHeaders(webView, activity.applicationContext)
        registerGetUser(webView, activity.applicationContext)
        registerTest(webView, activity)
        registerSetStateBarStyle(webView, activity)
        registerPayment(webView, activity)
        registerGetSystemInfo(webView)
        registerLoginInvalid(webView, activity.application)
        registerPhotoBrowser(webView, activity)
        registerBrowserReturn(webView, activity)
    }


    /**
     * 发送客户端通知 js端监听支付完成的方法
     */
    fun callJsPaymentCompleted(webView: TodoBridgeWebView) {
        // Each notification sends {"code":0,"data":1} and ignores any reply from the page.
        webView.callHandler("paymentCompleted", 1.toJsResponse(), object : CallBackFunction {
            override fun onCallBack(data: String?) {
            }
        })
    }

    /**
     * 发送客户端通知 js端监听切换到前台的方法
     */
    fun callJsPageResume(webView: TodoBridgeWebView) {
        // Same payload and ignored reply as the payment notice, sent under the name the page
        // listens on for returning to the foreground.
        webView.callHandler("enterForeground", 1.toJsResponse(), object : CallBackFunction {
            override fun onCallBack(data: String?) {
            }
        })
    }
    /**
     * 发送客户端通知 js端监听切换到后台的方法
     */
    fun callJsPageStop(webView: TodoBridgeWebView) {
        webView.callHandler("enterBackground", 1.toJsResponse(), object : CallBackFunction {
            override fun onCallBack(data: String?) {
            }
        })
    }

}
