/*
 * Holds real-time comments whose time is a send delay in milliseconds; each converts to a student
 * LiveChat stamped in epoch seconds at now plus that delay.
 */
package com.galdefen.lib.video.live.presetcommend

import com.galdefen.lib.video.livechat.LiveChat

/**
 * 实时评论数据结构
 */
data class RealTimeCommend(
    val content: List<Commend>?
) {
    data class Commend(
        val msg: String,
        val name: String,
        // 延迟发送的毫秒数
        val time: Long,
    ) {
        fun toLiveChat(): LiveChat {
            return LiveChat(
                content = msg,
                time = ((System.currentTimeMillis() + time) / 1000).toInt(),
                userName = name,
                userRole = "student"
            )
        }
    }
}
