package com.galdefen.business.course.intro

/**
 * Every field may be null except serverCurrentTime. lightCourseLessonId is a var, so it can change
 * after the object is built.
 */
data class CourseIntroData(
    val id: Int?,//课程id
    val courseTypeId: String?,//课程类型id
    val discountPrice: String?,//优惠价格
    val price: String?,//原价格
    val goodsSynopsis: String?,//课程副标题
    val userStatus: Int?,//课程状态
    val introducePic: List<String>?,//课程介绍图片
    val lables: List<String>?,//课程标签
    val liveId: Int?,//直播id
    val living: Int?,//直播状态
    val name: String?,//课程名称
    val picBk: String?,//课程底图
    val shareUrl: String?,
    val startTime: Long?,
    val endTime: Long?,
    val timeShow: Int?,
    val showNum: Int?,
    val serverCurrentTime: Long,//服务器时间
    val signUpEndTime: Long?,//报名结束时间
    val signUpDuration: Long?,
    val lessonCount: Int?,//总课次
    val jumpPath: String?,//兑换跳转路径
    var lightCourseLessonId: String?,
)
