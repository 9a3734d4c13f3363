/*
 * Opens the WeChat mini program named by the link's appId and path parameters. If WeChat is not
 * installed, it shows a toast instead.
 */
package com.galdefen.recite.service.router

import android.content.Context
import com.galdefen.recite.service.util.ToastUtil
import com.galdefen.recite.service.wechat.WxHelper
import java.util.HashMap

class MiniProgramAction(
    override var args: Map<String, String> = HashMap()
) : ProtocolAction {

    override fun action(context: Context) {
        // 打开小程序
        if (WxHelper.isWeChatAppInstalled(context)) {
            // Both appId and path must be in the link; if either is missing, `!!` throws
            // NullPointerException.
            val wxAppId = args["appId"]!!
            val wxAppPath = args["path"]!!
            WxHelper.startWxMiniProgram(context, wxAppId, wxAppPath)
        } else {
            ToastUtil.show(context, "您的设备未安装微信，请安装微信后重试")
        }

    }
}
