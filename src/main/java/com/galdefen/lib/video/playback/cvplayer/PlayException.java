/*
 * Unchecked exception whose message is the PlayItem's text, or a no-info text when the item is
 * null.
 */
package com.galdefen.lib.video.playback.cvplayer;

public class PlayException extends RuntimeException {

    public PlayException(PlayItem playItem, Throwable cause) {
        super(playItem == null ? "没有播放信息" : playItem.toString(), cause);
    }

}
