/*
 * Declares the Retrofit endpoints for course video points, lesson progress, sales contact, timed
 * questions and feedback, together with the request and response bodies they carry. Methods marked
 * suspend are awaited from coroutines. getSalesWechat, postQuestionResult and updateLessonProgress
 * instead return RxJava Single values that send nothing until subscribed. @Body objects are
 * serialized by whatever converter the Retrofit instance was built with.
 */
package com.galdefen.lib.video

import com.galdefen.android.framework.net.HttpResult
import com.galdefen.lib.video.answersheet.QuestionList
import com.galdefen.lib.video.answersheet.QuestionResultForm
import com.galdefen.lib.video.videoPoint.NewVideoPointList
import com.galdefen.lib.video.videoPoint.VideoPointList

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CourseApiService {
    @GET("dot/userlist")
    suspend fun queryVideoPoints(
        @Query("courseId") courseId: Int,
        @Query("lessonId") lessonId: Int,
        @Query("roleCategory") roleCategory: Int,
    ): HttpResult<VideoPointList>

    @POST("dot/remove")
    suspend fun deleteVideoPoint(
        @Body code: VideoPointCode
    ): HttpResult<Map<String, Any>>

    /**
     * Unlike queryVideoPoints, the course and lesson ids go out as strings here, and playLength is
     * text too, so callers must convert numbers before the call.
     */
    @GET("dot/learn/view")
    suspend fun queryNewPoint(
        @Query("courseId") courseId: String,
        @Query("lessonId") lessonId: String,
        @Query("playLength") playLength: String,
        @Query("roleCategory") roleCategory: Int,
    ): HttpResult<NewVideoPointList>

    @POST("dot/add")
    suspend fun addVideoPoint(
        @Body videoPointForm: VideoPointForm
    ): HttpResult<Map<String, Any>>

    @POST("crm/add/sales/wx")
    fun getSalesWechat(
        @Body params: SalesParams
    ): Single<HttpResult<SalesWeChat>>

    @POST("dot/view/report")
    suspend fun postPointProgress(@Body body: progressBody): HttpResult<Any>

    @POST("live/interaction/feedback/issue")
    fun postQuestionResult(
        @Body form: QuestionResultForm,
    ): Single<HttpResult<Any>>

    data class progressBody(
        val playDetail: String,
        val courseId: String,
        val lessonId: String,
        val userCode: String
    )

    data class SalesParams(
        val courseId: String,
        val actionId: Int = 14
    )

    data class VideoPointCode(
        val code: String
    )

    @GET
    suspend fun getTimedQuestion(@Url url: String): HttpResult<QuestionList>

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment of
     * the base URL, unlike the other relative endpoints.
     */
    @POST("/mycor/view_schedule/alpha")
    fun updateLessonProgress(
        @Body params: LessonProgressParams
    ): Single<HttpResult<String>>

    /**
     * The report service stands under the host setting, at script-omp/.
     */
    @POST("script-omp/app.php?c=app_user_report&m=report")
    suspend fun postLiveChatFeedBack(
        @Body body: FeedBackBody
    )

    /**
     * msg_addtime defaults to the date and time when the object is built, formatted in the
     * device's default time zone and locale.
     */
    data class FeedBackBody(
        val msg: String,
        val msg_type: Int,
        val informant_userid: String?,
        val msg_addtime: String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    )

    data class VideoPointForm(
        val courseId: Int,
        val lessonId: Int,
        val dotTime: Long,
        val picUrl: String,
        val remark: String
    )

    data class LessonProgressParams(
        val userid: Int,
        val courseid: String,
        val lessonId: String,
        val viewNode: Long
    )

    data class SalesWeChat(
        val codeQr: String = "",
        val wechat: String
    )

    companion object {
        const val NO_PERMISSION_CODE = "A00030"
    }
}
