/*
 * Converts the live SDK's replay, private and public chat messages into one LiveChat value. Null
 * content becomes an empty string, and string timestamps go through getTime.
 */
package com.galdefen.lib.video.livechat

import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg

data class LiveChat(
    val content: String,
    @JvmField val time: Int = 0,
    val userName: String? = null,
    val userId: String? = null,
    val avatar: String? = null,
    val userRole: String? = null,
    val userCustomMark: String? = null,  //自定义字段
    val isPrivateChat: Boolean = false   //是否是私聊
) {
    companion object {
        const val PUBLISHER = "publisher"
        const val TEACHER = "teacher"
        const val STUDENT = "student"
        const val HOST = "host"
    }
    /**
     * Replay messages already carry an integer time, so it is copied without getTime, and
     * isPrivateChat stays false.
     */
    constructor(msg: ReplayChatMsg) : this(
        content = msg.content ?: "",
        time = msg.time,
        userName = msg.userName,
        userId = msg.userId,
        avatar = msg.avatar,
        userRole = msg.userRole,
        userCustomMark = msg.userCustomMark
    )

    /**
     * Of the three constructors, only this one sets isPrivateChat. Sender fields come from the
     * from-prefixed properties, and userCustomMark stays null.
     */
    constructor(msg: PrivateChatInfo) : this(
        content = msg.msg ?: "",
        time = getTime(msg.time),
        userName = msg.fromUserName,
        userId = msg.fromUserId,
        avatar = msg.formUserAvatar,
        userRole = msg.fromUserRole,
        isPrivateChat = true
    )

    constructor(msg: ChatMessage) : this(
        content = msg.message ?: "",
        time = getTime(msg.time),
        userName = msg.userName,
        userId = msg.userId,
        avatar = msg.avatar,
        userRole = msg.userRole,
        userCustomMark = msg.userCustomMark
    )
}

/**
 * A missing, non-numeric, zero or negative value falls back to the current epoch seconds. For
 * example, "abc" or "0" gives now, while "120" gives 120.
 */
internal fun getTime(time: String?) = time?.toIntOrNull()?.takeIf { it > 0 } ?: (System.currentTimeMillis() / 1000).toInt()
