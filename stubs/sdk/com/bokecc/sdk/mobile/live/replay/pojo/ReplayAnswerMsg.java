// Stand-in for the CC (bokecc) live SDK: a replayed answer. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayAnswerMsg {
    private String questionId;
    private String content;
    private long time;
    private String userId;
    private String userName;
    private String userRole;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
