/*
 * Retrofit interface in which each call returns an RxJava Single wrapping an HttpResult.
 */
package com.galdefen.lib.video.playback

import com.galdefen.android.framework.net.HttpResult
import com.galdefen.lib.video.CourseApiService
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 回放apiService
 */
interface PlayBackApiService {

    /**
     * 获取回放课件
     */
    @GET("resource/playback")
    fun getPlaybackResource(
        @Query("lessonId") lessonId: String,
    ): Single<HttpResult<PlaybackResource>>

    /**
     * 销售微信
     */
    @POST("crm/add/sales/wx")
    fun getSalesWechat(@Body params: CourseApiService.SalesParams):
            Single<HttpResult<CourseApiService.SalesWeChat>>

    /**
     * Request body for getPlaybackDetail; coursewaretype defaults to 2 unless the caller sets it.
     */
    data class PlaybackParams(
        val courseid: String,
        val lessonid: String,
        val userid: String,
        val coursewaretype: Int = 2,
    )

    /**
     * The params object is serialized as the POST body, and the response holds a list of details.
     */
    @POST("mycor/courseware")
    fun getPlaybackDetail(@Body params: PlaybackParams): Single<HttpResult<List<PlaybackDetail>>>
}
