/*
 * Holds one course's introduction data as a mutable data class: identity and display text, pricing
 * and sales counts, sign-up timing against the server clock, the user's enrollment status and
 * progress, and live-session details.
 */
package com.galdefen.business.course.intro

/**
 * The twelve parameters from serverCurrentTime through lessonCount have no default, so every
 * construction must pass each of them, even if only as null.
 */
data class CourseIntro(
    var courseid:String?=null,
    var coursetype:String?=null,
    var discountPrice:String?=null,
    var goodsSynopsis:String?=null,
    var id:Int?=0,
    var limitsale:String?=null,
    var masterGraphPc:String?=null,
    var name:String?=null,
    var picbk:String?=null,
    var showCourseTimesinfo:String?=null,
    var sold:String?=null,
    var studyNum:String?=null,
    var trylistentime:Int = 0,//课程最少收听时间
    var type:String?=null,

    var commentAmazing:String?=null,//好评率
    var shareUrl:String?=null,//课程的分享链接
    var showName:String?=null,//课程名字
    var introducepics:List<String>?=null,//课程介绍图片们
    var price:Double?=null,//课程价格
    var priceStr:String?=null,//课程价格显示
    var showNum:Int?=0,//显示的购买人数

    var serverCurrentTime:Long?,//服务器现在时间
    var signUpEndTime:Long?,//报名结束时间
    var signUpDuration:Long?,//报名时间长度
    var jumpPath:String?,
    //报名状态
    var userStatus:Int?,
    //用户当前进度的课程
    var lightCourseLessonId:String?,
    //直播信息
    var liveId: Int?,
    //直播状态
    var liveing: Int?,
    var startTime: Long?,
    var endTime: Long?,
    var timeShow: Int?,
    var lessonCount: Int?
)
