// Stand-in for the CC (bokecc) live SDK: the viewer a login made. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
