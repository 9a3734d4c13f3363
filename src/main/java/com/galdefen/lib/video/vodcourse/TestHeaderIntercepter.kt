/*
 * An OkHttp interceptor that rebuilds each outgoing request with a fixed set of headers added,
 * then passes it down the chain. Only the token and token id come from the constructor. Every
 * other header value is a constant string.
 */
package com.galdefen.lib.video.vodcourse

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TestHeaderIntercepter(private val token: String, private val tokenId: String) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder copies the current request, so proceed receives the extended copy while the
        // original request object stays unchanged.
        return chain.proceed(addHeader(chain.request().newBuilder()).build())
    }

    /**
     * Public, so a Request.Builder can also be decorated outside an interceptor chain. It returns
     * the same builder it was given.
     */
    fun addHeader(builder: Request.Builder): Request.Builder {
        // addHeader appends rather than replaces, so a same-named header already on the request is
        // kept alongside this one.
        builder.addHeader("token", token)
        builder.addHeader("tokenid", tokenId)
        builder.addHeader("terminal", "android")
        builder.addHeader("appname", "galdefen")
        builder.addHeader("mobile", "ELE-AL00HUAWEI")
        builder.addHeader("version", "2.3.8")
        builder.addHeader("power", "100")
        builder.addHeader("phoneIMEI", "02:00:00:00:00:00")
        builder.addHeader("channel", "defalut")
        builder.addHeader("system", "10")
        builder.addHeader("resolution", "2265*1080")
        builder.addHeader("netStatus", "wifi")
        builder.addHeader("ip", "172.20.100.118")
        builder.addHeader("X-App-Type", "galdefen")
        builder.addHeader("X-Client-Id", "YOUR_CLIENT_ID")
        builder.addHeader("X-Client-Secret", "YOUR_CLIENT_SECRET")
        builder.addHeader("Accept", "application/json")
        builder.addHeader("X-Device-Id", "02:00:00:00:00:00")
        return builder
    }
}
