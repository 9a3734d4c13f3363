/*
 * Retrofit contract that posts one ReportStudyParams body to the play-report endpoint as an RxJava
 * Single.
 */
package com.galdefen.lib.video.report

import android.content.Context

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ReportStudyApiService {
    /**
     * 接口地址：/view/video/play/report
     * POST 提交视频播放情况
     */
    @POST("view/video/play/report")
    fun postVideoStudyTime(@Body params: ReportStudyParams): Single<HttpResult<Any>>

    companion object {
        // Builds the service from the shared RetrofitProvider and reads the configured HTTP host
        // on each call, so later reports use the current host configuration.
        fun newInstance(context: Context): ReportStudyApiService {
            return RetrofitProvider.getInstance(context)
                .getServiceKt(
                    HostConfigManager.getHostConfig().httpHost,
                    ReportStudyApiService::class.java
                )
        }
    }
}
