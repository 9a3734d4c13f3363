/*
 * Declares a Retrofit interface with two HTTP calls, one that fetches recommended courses for a
 * new user and one that saves the user's registration background, plus the data classes those
 * calls carry. Course results nest three levels deep: RecommendCourseList holds RecommendCourse
 * items, and each of those holds RecommendCourseLesson entries. TargetUserInfo is the POST body,
 * and every field in it is mutable and nullable. Each call returns an RxJava Single wrapped in
 * HttpResult, so no request is sent until a caller subscribes.
 */
package com.edu.todo.ielts.business.target

import com.galdefen.android.framework.net.HttpResult

import io.reactivex.Single

import java.io.Serializable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ScoreTargetApiService {

    /**
     * 获取推荐课程
     */
    @GET("recommend/course/newuser/list")
    fun getRegisterRecommendCourses(
        @Query("labelCode") labelCode: Int,
        @Query("location") location: Int
    ): Single<HttpResult<RecommendCourseList>>

    /**
     * 保存注册信息
     */
    @POST("userinfo/save/bg/info")
    fun saveRegisterInfo(@Body body: TargetUserInfo): Single<HttpResult<Any>>

    /**
     * The server sends total as its own field, and nothing here checks that it matches the size of
     * content.
     */
    data class RecommendCourseList(
        val total: Int,
        val content: List<RecommendCourse>,
    ) : Serializable

    data class RecommendCourse(
        // 课程标题
        val title: String,
        // 图片
        val imgUrl: String,
        // 跳转地址
        val jumpPath: String,
        // 看过人数
        val showNum: Int,
        // 课程描述
        val lessonDesc: String,

        val id: Int,

        val lessonList: List<RecommendCourseLesson>,
    ) : Serializable

    data class RecommendCourseLesson(
        val id: Int,

        /**
         * 套餐包名称
         */
        val name: String,

        /**
         * 课程标签
         */
        val label: String,
    ) : Serializable

    /**
     * 目标用户信息
     */
    data class TargetUserInfo(
        /**
         * 当前阶段
         */
        var workstate: String?,
        /**
         * 学前测评背景
         */
        var grade: String?,
        /**
         * 备考成绩
         */
        var historyScore: String?,
        /**
         * 目标分数
         */
        var target: String?,
        /**
         * 考试时间/计划
         */
        var examinationtime: String?,
        /**
         * 考试周期
         */
        var examinationcycle: String?,
    )

    /**
     * 已经保存的用户信息
     */
    class CachedUserInfo {
        /**
         * 备考成绩
         */
        var historyScore: String? = null

        /**
         * 计划考试日期
         */
        var year: Int? = null
        /**
         * Like year, these start as null and have no range checks here, so any reader must handle
         * each of the three being unset.
         */
        var month: Int? = null
        var day: Int? = null
    }
}
