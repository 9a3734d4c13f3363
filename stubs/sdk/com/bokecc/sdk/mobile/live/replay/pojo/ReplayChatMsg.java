// Stand-in for the CC (bokecc) live SDK: a replayed chat message. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayChatMsg {
    private String content;
    private int time;
    private String userName;
    private String userId;
    private String avatar;
    private String userRole;
    private String userCustomMark;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserCustomMark() {
        return userCustomMark;
    }

    public void setUserCustomMark(String userCustomMark) {
        this.userCustomMark = userCustomMark;
    }
}
