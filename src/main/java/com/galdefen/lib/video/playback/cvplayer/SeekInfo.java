/*
 * Holds a seek position and duration in one shared instance: obtain returns the same object on
 * every call, so each caller overwrites fields that another caller may still read.
 */
package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

class SeekInfo {
    private static final SeekInfo instance = new SeekInfo();

    public static SeekInfo obtain() {
        return instance;
    }

    private SeekInfo() {

    }

    public long seekingPosition;
    public long duration;

    @Override
    public String toString() {
        return "SeekInfo{"
                + "seekingPosition=" + PlayerUtil.ms2HMS(seekingPosition)
                + ", duration=" + PlayerUtil.ms2HMS(duration)
                + '}';
    }
}
