/*
 * Declares the live room's Retrofit endpoints, each returning a Single of HttpResult, and a
 * factory function that builds the service from RetrofitProvider with the configured HTTP host.
 * Two methods take a full URL instead of a path. The nested data classes are request bodies.
 */
package com.galdefen.lib.video.live

import android.content.Context
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.lib.video.live.answersheet.QuestionList
import com.galdefen.lib.video.live.answersheet.QuestionResultForm
import com.galdefen.lib.video.live.assistant.AssistantData
import com.galdefen.lib.video.live.presetcommend.PreSetCommend
import com.galdefen.lib.video.live.presetcommend.RealTimeCommend
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The live room's server calls. The host is read on each call; relative paths resolve against it.
 */
interface LiveApiService {

    /** 直播间信息: the CC room id and this viewer's token */
    @GET("live/room")
    fun getLiveRoom(@Query("courseId") courseId: String, @Query("liveId") liveId: String): Single<HttpResult<LiveRoomInfo2>>

    @GET("live/product/detail")
    fun getRecommendProduct(@Query("code") code: String): Single<HttpResult<LiveProduct>>

    @GET("live/product/list")
    fun getRecommendProductList(@Query("liveId") liveId: String): Single<HttpResult<LiveProductList>>

    @POST("live/chat/save")
    fun saveChatMessage(@Body param: ChatMessageParam): Single<HttpResult<Any>>

    /**
     * Unlike most calls here, the ids are Ints, so callers holding String ids must convert them.
     */
    @GET("live/display/config")
    fun getDisplayConfig(@Query("courseId") courseId: Int, @Query("liveId") liveId: Int): Single<HttpResult<LiveDisplayResp>>

    @GET("live/quick/input")
    fun getQuickInputMsg(): Single<HttpResult<QuickInputMsg>>

    @POST("live/sensitive/filter")
    fun filterSensitiveWord(@Body params: WordParams): Single<HttpResult<FilterSensitiveWordResult>>

    @GET("live/assistant")
    fun getAssistantData(@Query("courseId") courseId: String): Single<HttpResult<AssistantData>>

    /** 直播间资源: warm-up video, the preset comments' and questions' URLs, handouts */
    @GET("live/room/resource")
    fun getRoomResource(@Query("roomId") roomId: String): Single<HttpResult<RoomResource>>

    @GET
    fun getPreSetCommend(@Url url: String): Single<HttpResult<PreSetCommend>>

    @GET
    fun getQuestionList(@Url url: String): Single<HttpResult<QuestionList>>

    @GET("live/comments/realtime")
    fun getRealTimeCommend(@Query("id") id: String): Single<HttpResult<RealTimeCommend>>

    @POST("live/answersheet/result")
    fun postQuestionResult(@Body form: QuestionResultForm): Single<HttpResult<Any>>

    @GET("live/questionnaire")
    fun getLiveQuestionnaire(@Query("courseId") courseId: String, @Query("liveId") liveId: String): Single<HttpResult<Questionaire>>

    /**
     * Sent as the request body of saveChatMessage, with the live id as an Int.
     */
    data class ChatMessageParam(val liveId: Int, val message: String)

    data class WordParams(val content: String)
}

/**
 * Named like the interface, so a call reads like a constructor.
 */
fun LiveApiService(context: Context): LiveApiService {
    return RetrofitProvider.getInstance(context).getServiceKt(
        HostConfigManager.getHostConfig().httpHost,
        LiveApiService::class.java
    )
}
