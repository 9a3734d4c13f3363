/*
 * Live room details from the server; the remaining time until start is corrected by the time
 * elapsed since setResponseTime.
 */
package com.galdefen.lib.video.live

data class LiveRoomInfo2(
    val classname: String?,
    val end: Long?,
    val name: String?,
    val now: Long?,//server time
    val picbk: String?,//背景图
    val roomid: String?,
    val start: Long?,
    val userid: String?,
    val viewertoken: String?,
    val liveId: String?,
    val courseId: String?,
    val courseTypeId: String?,
    val courseCategoryDesc: String?
){
    /**这里记录响应本对象的时间戳，下次间隔时间可以用剩余时间-时间戳的差得到*/
    @Transient
    private var responseTime:Long = 0
    fun setResponseTime(){
        responseTime = System.currentTimeMillis()
    }

    fun getRemainTime():Long{
        // Example: start 10000, now 4000 and 1000 ms since setResponseTime give 5000 ms; a null
        // field counts as 0.
        return (start ?: 0L) - (now ?: 0L)- (System.currentTimeMillis() - responseTime)
    }
}
