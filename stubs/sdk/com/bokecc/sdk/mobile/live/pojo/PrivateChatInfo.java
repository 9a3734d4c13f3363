// Stand-in for the CC (bokecc) live SDK: a private chat message. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class PrivateChatInfo {
    private String msg;
    private String time;
    private String fromUserName;
    private String fromUserId;
    private String formUserAvatar;
    private String fromUserRole;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFormUserAvatar() {
        return formUserAvatar;
    }

    public void setFormUserAvatar(String formUserAvatar) {
        this.formUserAvatar = formUserAvatar;
    }

    public String getFromUserRole() {
        return fromUserRole;
    }

    public void setFromUserRole(String fromUserRole) {
        this.fromUserRole = fromUserRole;
    }
}
