/*
 * Retrofit endpoint that posts a WeChat code to bind the user's channel, answered as an Rx Single.
 */
package com.galdefen.recite.service.wechat

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface WxApi {
    @POST("user/channel/bind/wx")
    fun bindWechat(@Body code: WxBindParams): Single<HttpResult<WxBindResponse>>

    data class WxBindParams(val code: String)
}
