package com.galdefen.android.browser

/**
 * register adds the page-callable handlers; unRegister drops the views or state they hold.
 */
interface JsBridge {

    /**
     * 注册 js 调用的原生方法
     */
    fun register(webView: TodoBridgeWebView)

    /**
     * 释放资源
     */
    fun unRegister()

}
