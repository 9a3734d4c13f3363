/*
 * Lazily builds one OkHttpClient for video requests from the app-wide client that OkHttpProvider
 * supplies, and caches it. The synchronized getter builds the client on the first call and returns
 * the same instance after that, so later calls ignore their context.
 */
package com.galdefen.lib.video

import android.content.Context

import com.blankj.utilcode.util.Utils
import com.galdefen.android.framework.net.OkHttpProvider
import com.galdefen.android.framework.net.OkhttpHttpsUtil

import kotlin.DeprecationLevel

import okhttp3.OkHttpClient

object VideoOkHttpClientFactory {
    private var videoOkHttpClient: OkHttpClient? = null

    @Deprecated(
        "应该复用全局的OkHttpClient提高性能",
        ReplaceWith("getOkHttpClient"),
        level = DeprecationLevel.WARNING
    )
    fun getOkhttpClient(): OkHttpClient {
        // Supplies the application from Utils as the context, so it shares the same cached client.
        return getOkHttpClient(context = Utils.getApp())
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each build a client.
     */
    @Synchronized
    fun getOkHttpClient(context: Context): OkHttpClient {
        if (videoOkHttpClient == null) {
            videoOkHttpClient =
                OkHttpProvider.getInstance(context.applicationContext).provideOkHttpClient().newBuilder().apply {
                    // The copied builder starts with the shared client's interceptor lists, so
                    // both lists are cleared and none of those interceptors run for video traffic.
                    interceptors().clear()
                    networkInterceptors().clear()
                    OkhttpHttpsUtil.configHttps(this)
                }.build()
        }
        // Not null here, because the branch above fills the field on the first call.
        return videoOkHttpClient!!
    }

}
