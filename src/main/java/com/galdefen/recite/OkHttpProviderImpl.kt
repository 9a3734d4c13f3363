/*
 * Builds one shared OkHttpClient on the first request and returns that same instance on every
 * later call. init stores the Context that configOkHttp needs for HeaderInterceptor and
 * UserManager. The lazy block reads that lateinit field, so calling provideOkHttpClient before
 * init throws.
 */
package com.galdefen.recite

import android.content.Context

import com.galdefen.android.framework.DebugComponent
import com.galdefen.android.framework.net.OkHttpProvider
import com.galdefen.android.framework.net.OkhttpHttpsUtil
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.service.HeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class OkHttpProviderImpl : OkHttpProvider {

    private lateinit var context: Context

    /**
     * By default, by lazy is synchronized, so callers that ask for the client at the same moment
     * still get a single client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        configOkHttp(builder)
        builder.build()
    }

    override fun init(context: Context) {
        this@OkHttpProviderImpl.context = context
    }

    override fun provideOkHttpClient(): OkHttpClient {
        return okHttpClient
    }

    private fun configOkHttp(builder: OkHttpClient.Builder) {
        builder
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor(UserManager.getInstance(context), context))
        OkhttpHttpsUtil.configHttps(builder)
        // Debug tooling, when present, adjusts the builder last, after the header and HTTPS setup.
        DebugComponent.getInstance()?.configOkHttp(builder)
    }
}
