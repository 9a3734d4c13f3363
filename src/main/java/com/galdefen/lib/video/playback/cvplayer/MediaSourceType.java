/*
 * Tells online recordings from local ones. Only LOCAL_RECORD sets localPlay, and both values leave
 * the deprecated vod flag false.
 */
package com.galdefen.lib.video.playback.cvplayer;

/**
 * 视频来源类型
 */
public enum MediaSourceType {
    ONLINE_RECORD(false, false),
    LOCAL_RECORD(true, false);
    public final boolean localPlay;
    @Deprecated
    public final boolean vod;

    MediaSourceType(boolean localPlay, boolean vod) {
        this.localPlay = localPlay;
        this.vod = vod;
    }
}
