// Stand-in for the CC (bokecc) live SDK: the room a login opened. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private String name;
    private String estimateStartTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEstimateStartTime() {
        return estimateStartTime;
    }

    public void setEstimateStartTime(String estimateStartTime) {
        this.estimateStartTime = estimateStartTime;
    }
}
