package com.galdefen.lib.video.report

/**
 * @param courseId  课程id
 * @param lessonId  课次id
 * @param liveId    直播id
 * @param videoTotalLength  查询视频总时长(秒)
 * @param playDetail 视频播放记录(1,2,3-3,4,5)
 * @param userId    用户id
 */
data class ReportStudyParams(
    val courseId: String,
    val lessonId: String,
    val liveId: String? = null,
    val videoTotalLength: String? = null,
    val playDetail: String? = null,
    val userId: Int
) {
    /**
     * Log format: "~"-separated fields. Null liveId and playDetail print as empty text; a null
     * videoTotalLength prints "null".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("courseId:").append(courseId)
            .append("~lessonId:").append(lessonId)
            .append("~liveId:").append(liveId ?: "")
            .append("~videoTotalLength").append(videoTotalLength)
            .append("~playDetail:").append(playDetail ?: "")
            .append("~userId:").append(userId)
        return sb.toString()
    }
}
