/*
 * Retrofit endpoint that fetches the splash ad list as one RxJava result wrapped in HttpResult.
 */
package com.galdefen.android.ad

import com.galdefen.android.framework.net.HttpResult

import io.reactivex.Single

import retrofit2.http.GET

internal interface AdApiService {

    /**
     * 获取广告列表
     */
    @GET("splash/list")
    fun getAdList():Single<HttpResult<AdList>>

}
