// Stand-in for the CC (bokecc) live SDK: the room a login opened. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo {
    private String name;
    private String estimateStartTime;

    public RoomInfo() {
    }

    /** The room as the replay host's login answers it. */
    public RoomInfo(JSONObject room) throws JSONException {
        name = room.getString("name");
        estimateStartTime = room.optString("estimateStartTime", null);
    }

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
