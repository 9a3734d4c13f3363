/*
 * Builds and describes the course HTTP API through Retrofit. The top-level factory gets an
 * implementation of the interface bound to the host that HostConfigManager reports, and callers
 * then invoke its annotated methods. Most methods return an RxJava Single or Observable that sends
 * the request when subscribed. The two suspend methods must run in a coroutine and return the
 * HttpResult directly. Nested data classes are the request bodies and response shapes.
 */
package com.galdefen.business.course

import android.content.Context
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.business.course.courseDetail.CourseDetail
import com.galdefen.business.course.enroll.EnrollCourseResult
import com.galdefen.business.course.intro.CourseIntro
import com.galdefen.business.course.intro.CourseIntroData
import com.galdefen.business.course.intro.CourseLessonList
import com.galdefen.business.course.intro.TeacherList
import com.galdefen.business.course.practice.PracticeRecord
import com.galdefen.business.course.practice.PracticeResult
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Shares the interface's name, so call sites read like a constructor; the host is looked up each
 * time this function runs.
 */
fun CourseApiService(context: Context) : CourseApiService =
    RetrofitProvider.getInstance(context)
        .getServiceKt(HostConfigManager.getHostConfig().httpHost, CourseApiService::class.java)

interface CourseApiService {

    // Emits through an Observable rather than a Single; the course id is sent as the id query
    // parameter.
    @GET("course/v2/intro")
    fun getNormalCourseDetail(@Query("id") courseId: String): Observable<HttpResult<CourseIntroData>>


    // The fixed type=lin query is part of the path, and the CourseIntroParams body carries the
    // course id and user id.
    @POST("course/intro/alpha?type=lin")
    fun getCourseIntro(@Body params: CourseIntroParams): Single<HttpResult<CourseIntro>>

    // courseId fills the {id} path segment, and the method declares no request body.
    @POST("course/{id}/teachers")
    fun getCourseIntroTeachList(@Path("id") courseId: String): Single<HttpResult<List<TeacherIntro>>>

    @POST("course/outline/{id}")
    fun getCourseIntroTimeTable(@Path("id") courseId: String): Single<HttpResult<List<LessonIntro>>>

    /**
     * 获取课程列表
     */
    @GET("course/tab/page")
    fun getCourseList(@Query("typeId") type: Int): Single<HttpResult<CourseListEntity>>


    // The MyCourseParams body sends the user id and a type that defaults to 0.
    @POST("mycor/show/gamma")
    fun getMyCourse(@Body params: MyCourseParams): Single<HttpResult<List<MyKebiaoBean.DataBean>>>

    // The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
    // the base URL.
    @GET("/course/camp/exercise/answer/conclusion")
    suspend fun getPracticeResult(@Query("code") code: String, @Query("type") type: Int, @Query("paperCode") paperCode: String): HttpResult<PracticeResult>

    /**
     * 获取带我的练习记录
     */
    @GET("course/camp/exercise/record/list")
    suspend fun getRecordList(@Query("campCode") campCode: String, @Query("exerciseType") type: Int): HttpResult<PracticeRecord>


    /**
     * 课程日历概要信息
     */
    @GET("course/system/calendar/list")
    fun getCalendarLessonList(@Query("courseId") courseId:String): Single<HttpResult<CalendarLessonList>>


    @GET("course/lesson/list")
    fun getCourseLessonDetail(@Query("courseId") courseid: String): Observable<HttpResult<CourseLessonList>>

    /**
     * 获取课程详情
     */
    @GET("mycourse/camp/detail")
    fun getCourseDetail(@Query("courseId") courseId: String): Single<HttpResult<CourseDetail>>

    /**
     * 获取老师课程详情
     */
    @GET("teacher/course/list")
    fun getTeacherIntroDetail(@Query("courseId") courseid: String): Observable<HttpResult<TeacherList>>

    // channel=pushlocal is fixed in the URL; LiveRequestParams supplies classname, courseid,
    // liveid and id.
    @POST("live/room?channel=pushlocal")
    fun requestLiveRoomInfo(@Body param: LiveRequestParams): Single<HttpResult<LiveRoomInfo>>

    /**
     * 申请卖家微信
     */
    @POST("promte/add/usr/crm")
    fun applyFreeCourse(@Body params: FreeCourseParams): Single<HttpResult<SellWechat>>

    /**
     * 获取卖家微信
     */
    @GET("promte/get/sales/wx")
    fun getCourseSellerWechat(@Query("courseId") courseId: String): Single<HttpResult<SellWechat>>

    /**
     * 修改批改状态
     */
    @POST("camp/exercise/correction")
    fun applyCorrection(@Body param: PaperCodeParam): Single<HttpResult<Any>>

    // Both Long bounds go out as query values, and the reply has the TodayLessonList shape below.
    @GET("course/lesson/day/list")
    fun getCourseRemind(@Query("startTime") startTime: Long, @Query("endTime") endTime: Long): Single<HttpResult<TodayLessonList>>


    /**
     * 获取课程类型列表
     */
    @GET("course/tab/list")
    fun getCourseTypeList(): Single<HttpResult<List<CourseType>>>

    /**
     * 注册公开课，免费课
     */
    @POST("apply/course")
    fun registerFreeCourse(@Body param: RegisterCourseParam): Single<HttpResult<EnrollCourseResult>>


    data class CourseIntroParams(val id: String, val userid: Int)
    data class FreeCourseParams(val courseId: String, val id: Int)
    data class CourseLessonParams(val userid: Int, val courseid: String, val name: String = "这个字段没有用，但是不传的话，接口报错")

    data class MyCourseParams(val id: Int, val type: Int = 0)

    // Unlike the other bodies, its fields are var and can be changed after construction.
    data class LiveRequestParams(var classname: String, var courseid: String, var liveid: String, var id: String)


    // SerializedName fixes the JSON keys, so the oaid property is written as oaId while the others
    // keep their names.
    data class DeviceUniqueIdParams(
            @SerializedName("androidId") val androidId: String,
            @SerializedName("openUdid") val openUdid: String,
            @SerializedName("imei") val imei: String,
            @SerializedName("oaId") val oaid: String
    )



    // call api "camp/exercise/correction"
    data class PaperCodeParam(val paperCode: String)

    // call api "apply/course" #! 注册公开课
    data class RegisterCourseParam(val courseId: Int, val location: String)



    // title, jumpPath and notes may be null; start, end and relative are non-null Long values.
    data class CalendarLesson(
            val title: String?,
            val start: Long,
            val end: Long,
            val jumpPath: String?,
            val notes: String?,
            val relative: Long
    )

    data class CalendarLessonList(
            val total: Int?,
            val content: List<CalendarLesson>
    )

    // call api  /course/lesson/day/list #! 学习提醒数据

    data class TodayLessonList(
            val content: List<LessonWrapper>? = null,
            val total: Int? = null
    )

    // Every field defaults to null, so readers must null-check lesson and each id before use.
    data class LessonWrapper(
            val lesson: RemindLesson? = null,
            val courseId: Int? = null,
            val courseName: String? = null,
            val type: Int? = null
    )


    // All fields are nullable with null defaults, so any missing value must be handled as null.
    data class RemindLesson(
            val campCode: String? = null,
            val lessonId: Int? = null,
            val lessonName: String? = null,
            val teacherPicUrl: String? = null,
            val lessonStartTime: Long? = null,
            val lessonState: Int? = null,
            val timeShow: Int? = null,
            val liveId: Int? = null,
            val studyLast: Int? = null,
            val teacherName: String? = null,
            val viewNode: Int? = null
    )



}
