/*
 * Declares the playback controls a player must offer: lifecycle, speed, options, definition gear,
 * seeking, surface binding and playing an online URL.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.view.SurfaceHolder;

public interface IMediaPlayer {

    void start();

    void stop();

    void destroy();

    void pause();

    void setSpeed(float speed);

    void setOption(int category, boolean auto);

    void setDefinition(int gear);

    void seek(long msec);

    void setSurface(SurfaceHolder surfaceHolder);

    void playOnLine(String videoUrl, long startPosition, boolean autoStart);
}
