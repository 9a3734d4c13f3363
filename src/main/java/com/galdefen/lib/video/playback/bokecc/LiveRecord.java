/*
 * Parses the login reply body into replay fields, reading everything from its datas object. The
 * video id sits under datas.live, the room object goes to the SDK's RoomInfo, drawRequestTime
 * defaults to 1 and the viewer is optional. A missing required field throws JSONException.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveRecord {
    public final String videoId;
    public final String encryptRecordId;
    public final RoomInfo roomInfo;
    public final int drawRequestTime;

    /**
     * Returns an empty string when the reply had no viewer object.
     */
    public String getViewerUserId() {
        if (viewer != null) {
            return viewer.getId();
        } else {
            return "";
        }
    }

    private final Viewer viewer;

    LiveRecord(String resp) throws JSONException {
        JSONObject obj = new JSONObject(resp);
        final JSONObject datas = obj.getJSONObject("datas");
        videoId = datas.getJSONObject("live").getString("encryptRecordvideoId");
        encryptRecordId = datas.getString("encryptRecordId");

        roomInfo = new RoomInfo(datas.getJSONObject("room"));
        drawRequestTime = datas.optInt("drawRequestTime", 1);
        final JSONObject viewerObj = datas.optJSONObject("viewer");
        viewer = viewerObj != null ? new Viewer(viewerObj) : null;
    }

    @Override
    public String toString() {
        // The viewer is not included.
        return "LiveRecord{" +
                "videoId='" + videoId + '\'' +
                ", encryptRecordId='" + encryptRecordId + '\'' +
                ", roomInfo=" + roomInfo +
                ", drawRequestTime=" + drawRequestTime +
                '}';
    }
}
