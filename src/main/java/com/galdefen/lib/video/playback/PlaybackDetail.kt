/*
 * Immutable record of one playback entry: room and user ids, plus optional token, lesson, course
 * and courseware fields that may be null.
 */
package com.galdefen.lib.video.playback

data class PlaybackDetail(
    val id: String, //直播记录id
    val liveId: String,
    val roomid: String,  //ccRoomID
    val userid: String,  //ccUserID
    val viewertoken: String?, //ccUserPass
    val lessonid: String?,
    val lessonName: String?,
    val courseId: String?,
    val courseName: String?,
    val courseTypeId: String?,
    val courseCategoryDesc: String?, // 知识点
    val coursewareurl: String?, // 课件下载地址
)
