/*
 * Declares the Retrofit endpoints of recorded courses: the lesson resource, the single-lesson and
 * all-lessons detail, and the interaction task list. Each call returns an RxJava Single. The data
 * classes below are the request bodies.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.android.framework.net.HttpResult
import com.galdefen.lib.video.videoPoint.VodHttpResult
import com.galdefen.lib.video.videoPoint.VodInteractData
import com.galdefen.lib.video.vodcourse.RequestBody.VodInteractRequestBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VodCourseApiService {
    @GET("resource/video")
    fun getVodCourseResource(
        @Query("lessonId") lessonId: String
    ): Single<HttpResult<VodCourseResource>>

    @POST("live/roomREC")
    fun getVodDetail(
        @Body params: VodParams
    ): Single<HttpResult<VodDetail>>

    @POST("live/all/roomREC")
    fun getAllVodDetail(
        @Body params: VodDetailRequestBody
    ): Single<HttpResult<List<VodAllDetail>>>

    @POST("contact/video/task/list")
    fun postVodInteractResource(
        @Body requestBody: VodInteractRequestBody
    ):  Single<VodHttpResult<VodInteractData>>

    /**
     * 获取点播视频详情参数
     */
    data class VodParams(
        val courseid: String,
        val id: String,
        val userid: Int
    )

    /**
     * toString labels the fields courseId and userId, although the properties are named courseid
     * and userid.
     */
    data class VodDetailRequestBody(
        val courseid: String,
        val userid: String
    ) {
        override fun toString(): String {
            return "VodDetailRequestBody(courseId='$courseid', userId='$userid')"
        }
    }
}
