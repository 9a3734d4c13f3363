/*
 * A single shared, mutable holder for a seek position and a duration. obtain returns the same
 * instance on every call, so each new seek overwrites fields that earlier holders still see.
 */
package com.galdefen.lib.video.vod.cvplayer.playerview;

import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;

class SeekInfo {
    private final static SeekInfo instance = new SeekInfo();

    public static SeekInfo obtain(){
        return instance;
    }

    private SeekInfo() {
    }

    public long seekingPosition;
    public long duration;

    @Override
    public String toString() {
        return "SeekInfo{" +
                "seekingPosition=" + PlayerUtil.ms2HMS(seekingPosition) +
                ", duration=" + PlayerUtil.ms2HMS(duration) +
                '}';
    }
}
