/*
 * Profile of the WeChat account bound to the user; an all-empty instance serves as a marker.
 */
package com.galdefen.recite.service.wechat

data class WxBindResponse(
    val channel: String,
    val headUrl: String,
    val nickname: String,
    val openid: String,
    val unionid: String
) {
    companion object {
        @JvmStatic
        val WECHAT_HAS_BIND = WxBindResponse("", "", "", "", "")
    }
}
