/*
 * Exposes the privacy status call through a Retrofit SplashService built on first use; errors from
 * the call propagate to the caller.
 */
package com.edu.todo.request

import com.blankj.utilcode.util.Utils
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.OkHttpProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SplashApiRepo {
    /**
     * Host and app context are read at the first request, and the base URL then stays fixed.
     */
    private val splashApi by lazy {
        val app = Utils.getApp()
        Retrofit.Builder()
            .baseUrl(HostConfigManager.getHostConfig().getHttpHost())
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpProvider.getInstance(app).provideOkHttpClient())
            .build()
            .create(SplashService::class.java)
    }

    suspend fun getPrivacyStatus(): HttpResult<PrivacyResp> {
        return splashApi.fetchCMSPage()
    }
}
