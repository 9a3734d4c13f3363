/*
 * Builds the request body for asking for a login code, with a timestamp in seconds, an 8-character
 * random nonce and a lowercase MD5 signature.
 */
package com.edu.todo.ielts.business.user.login

import com.blankj.utilcode.util.EncryptUtils
import com.galdefen.android.framework.AppConfig
import java.util.Locale
import java.util.UUID

data class LoginVerifyCodeParams(
    val mobile: String,
    val timeStamp: String = (System.currentTimeMillis() / 1000).toString(),
    val nonceStr: String = UUID.randomUUID().toString().take(8),
    val sign: String = EncryptUtils.encryptMD5ToString(
        StringBuilder("mobile=").append(mobile).append("&")
            .append("timeStamp=").append(timeStamp).append("&")
            .append("nonceStr=").append(nonceStr).append("&")
            .append("appName=").append(AppConfig.getInstance().appname).toString()
    ).lowercase(Locale.US)
)
