/*
 * Builds one Retrofit client for WxApi when the object is first used. It uses the app's shared
 * OkHttp client, Gson bodies and RxJava 2 Singles, and forwards each interface call to that
 * client.
 */
package com.galdefen.recite.service.wechat

import com.blankj.utilcode.util.Utils
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.OkHttpProvider
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object WxApiService : WxApi {
    /**
     * Created during object initialisation, so generateHttpClient runs before any call can be
     * forwarded.
     */
    private val apiService: WxApi = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(generateHttpClient())
        .build()
        .create(WxApi::class.java)

    /**
     * Takes the application context from Utils, so callers never pass a Context.
     */
    private fun generateHttpClient(): OkHttpClient {
        val context = Utils.getApp()
        return OkHttpProvider.getInstance(context).provideOkHttpClient()
    }

    override fun bindWechat(code: WxApi.WxBindParams): Single<HttpResult<WxBindResponse>> {
        return apiService.bindWechat(code)
    }
}
