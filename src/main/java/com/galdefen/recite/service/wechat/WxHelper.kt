package com.galdefen.recite.service.wechat

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import timber.log.Timber

private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
/**
 * Package name of the WeChat client app.
 */
private const val WECHAT_PACKAGE_NAME = "com.tencent.mm"

/**
 * The app's WeChat calls, on the one API object of [com.galdefen.android.wechatwrapper.WxHelper].
 */
object WxHelper {
    private const val LOG_TAG = "WxHelper"

    val mWxApi: IWXAPI
        get() = com.galdefen.android.wechatwrapper.WxHelper.getWxApi()

    /** WeChat answered an auth request ([WXEntryActivity][com.galdefen.recite.service.wechat.wxapi.WXEntryActivity]); null when it gave no code. */
    fun onAuthResp(code: String?) {
        Timber.tag(LOG_TAG).i("auth response from $WECHAT_PACKAGE_NAME, code given: ${code != null}")
    }

    fun isWeChatAppInstalled(context: Context): Boolean = mWxApi.isWXAppInstalled

    fun startWeChat(context: Context): Boolean = com.galdefen.android.wechatwrapper.WxHelper.startWeChat(context)

    /** Opens the mini program [id] at [path] in WeChat; false when WeChat did not take the request. */
    fun startWxMiniProgram(context: Context, id: String, path: String): Boolean {
        val req = WXLaunchMiniProgram.Req()
        req.userName = id
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        return mWxApi.sendReq(req)
    }
}
