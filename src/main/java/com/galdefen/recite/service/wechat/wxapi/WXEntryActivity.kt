/*
 * Receives callbacks from the WeChat SDK. Both a fresh launch and a reused instance pass their
 * intent to WxHelper.mWxApi, which calls back onReq or onResp on this activity. onResp forwards
 * the login code, or null for any other response, to WxHelper.onAuthResp and then closes the
 * activity.
 */
package com.galdefen.recite.service.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.galdefen.recite.service.wechat.WxHelper

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxHelper.mWxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new one.
        setIntent(intent)
        WxHelper.mWxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}
    override fun onResp(resp: BaseResp) {
        // Type 1 is an auth response carrying the login code
        val authCode = if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) (resp as SendAuth.Resp).code else null
        WxHelper.onAuthResp(authCode)
        finish()
    }
}
