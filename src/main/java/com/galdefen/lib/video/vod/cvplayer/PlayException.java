package com.galdefen.lib.video.vod.cvplayer;

/**
 * A playback failure of one item, for the exception reporter.
 */
public class PlayException extends RuntimeException {

    public PlayException(PlayItem playItem, Throwable cause) {
        super(playItem == null ? "没有播放信息" : playItem.toString(), cause);
    }
}
