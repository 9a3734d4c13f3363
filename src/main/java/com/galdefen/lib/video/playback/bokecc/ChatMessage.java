/*
 * Immutable snapshot of one replay chat message, copied field by field from the SDK's
 * ReplayChatMsg.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

/**
 * 聊天信息实体类
 */
public final class ChatMessage {
    /**
     * 学生角色名称
     */
    public static final String STUDENT = "student";

    //聊天信息内容
    public final String content;
    //聊天信息发出时间
    public final int time;
    //用户名
    public final String userName;
    // 用户Id
    public final String userId;
    //用户头像
    public final String avatar;
    //用户角色
    public final String userRole;
    //自定义用户角色
    public final String userCustomMark;

    /**
     * Package-private, so instances are created only by code in this package; every value is read
     * once here and stored in a final field.
     */
    ChatMessage(ReplayChatMsg msg) {
        content = msg.getContent();
        time = msg.getTime();
        userName = msg.getUserName();
        userId = msg.getUserId();
        avatar = msg.getAvatar();
        userRole = msg.getUserRole();
        userCustomMark = msg.getUserCustomMark();
    }

    @Override
    public String toString() {
        // Includes every field, for logging.
        return "ChatMessage{" +
                "content='" + content + '\'' +
                ", time=" + time +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userRole='" + userRole + '\'' +
                ", userCustomMark='" + userCustomMark + '\'' +
                '}';
    }
}
