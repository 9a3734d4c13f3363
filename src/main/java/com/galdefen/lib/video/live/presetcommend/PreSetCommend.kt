/*
 * Models preset comment groups keyed by code; each comment converts to a LiveChat with its content
 * and user name URL-decoded as UTF-8.
 */
package com.galdefen.lib.video.live.presetcommend

import com.galdefen.lib.video.livechat.LiveChat

import java.net.URLDecoder

/**
 * 预制评论
 */
data class PreSetCommend(
    val content: List<CommendList>?,
) {
    /**
     * 一组预制评论，按 code 匹配
     */
    data class CommendList(
        val code: String, //"模板标识s",
        val contents: List<Commend>?,//"评论模板内容",
    )

    data class Commend(
        val content: String,
        val userAvatar: String,
        val userName: String,
        val userRole: String,
    ) {
        /**
         * Avatar and role pass through as stored; a malformed percent escape in content or
         * userName makes URLDecoder throw IllegalArgumentException.
         */
        fun toLiveChat(): LiveChat {
            return LiveChat(
                content = URLDecoder.decode(content, "utf-8"),
                avatar = userAvatar,
                userName = URLDecoder.decode(userName, "utf-8"),
                userRole = userRole
            )
        }
    }
}
