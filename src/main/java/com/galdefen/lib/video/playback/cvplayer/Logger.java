/*
 * A single-method sink for player log messages, given as plain strings.
 */
package com.galdefen.lib.video.playback.cvplayer;

public interface Logger {
    void log(String message);
}
