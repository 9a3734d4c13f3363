// Stand-in for the CC (bokecc) live SDK: the viewer of a replay, as the replay host's login answers it.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class Viewer {
    private final String id;

    public Viewer(JSONObject viewer) throws JSONException {
        id = viewer.getString("id");
    }

    public String getId() {
        return id;
    }
}
