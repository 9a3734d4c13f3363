package com.galdefen.android.wechatwrapper

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's WeChat OpenSDK entry: the API object registered with the app id, and opening WeChat.
 */
object WxHelper {
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    private const val WECHAT_MCH_ID = "YOUR_WECHAT_MCH_ID"

    @Volatile
    private var wxApi: IWXAPI? = null

    val appId: String
        @JvmName("appId") get() = WECHAT_APP_ID

    val mchId: String
        @JvmName("mchId") get() = WECHAT_MCH_ID

    fun getAppId(): String = WECHAT_APP_ID

    fun getMchId(): String = WECHAT_MCH_ID

    /** Created with the application context on first use and registered with the app id. */
    @Synchronized
    fun getWxApi(): IWXAPI {
        return wxApi ?: WXAPIFactory.createWXAPI(Utils.getApp(), WECHAT_APP_ID, true).also {
            it.registerApp(WECHAT_APP_ID)
            wxApi = it
        }
    }

    fun isWeChatAppInstalled(): Boolean = getWxApi().isWXAppInstalled

    /** False (with a toast) when WeChat could not be opened. */
    fun startWeChat(context: Context): Boolean = com.galdefen.android.framework.util.startWeChat(context)
}
