package com.galdefen.lib.video.vod.cvplayer;

import android.os.Handler;

/**
 * Turns the player view's actions into messages for the PlayerStateStore, on the dispatcher's handler.
 */
public class PlayerViewActionGenerator {

    public interface PlayerViewActionType {
        int PLAY = 0; // arg1 = index, obj = Boolean resetPosition
        int PAUSE = 1;
        int RESUME = 2;
        int SEEK = 4; // obj = Long ms
        int SET_PLAYBACK_SPEED = 7; // obj = Float
        int SEEK_START = 9; // obj = Long ms, where the seek starts
        int RESTART = 10; // obj = Boolean: from the start (true) or from the saved position
        int ON_WINDOW_FOCUS_CHANGE = 12; // obj = Boolean
        int FAST_FORWARD = 15; // obj = Boolean pressed
    }

    private final Handler handler;

    public PlayerViewActionGenerator(Handler handler) {
        this.handler = handler;
    }

    public void play(int index, boolean resetPosition) {
        handler.obtainMessage(PlayerViewActionType.PLAY, index, 0, resetPosition).sendToTarget();
    }

    public void pause() {
        handler.obtainMessage(PlayerViewActionType.PAUSE).sendToTarget();
    }

    public void resume() {
        handler.obtainMessage(PlayerViewActionType.RESUME).sendToTarget();
    }

    public void restart(boolean fromStart) {
        handler.obtainMessage(PlayerViewActionType.RESTART, fromStart).sendToTarget();
    }

    public void startSeek(long position) {
        handler.obtainMessage(PlayerViewActionType.SEEK_START, position).sendToTarget();
    }

    public void seek(long position) {
        handler.obtainMessage(PlayerViewActionType.SEEK, position).sendToTarget();
    }

    public void fastForward(boolean pressed) {
        handler.obtainMessage(PlayerViewActionType.FAST_FORWARD, pressed).sendToTarget();
    }

    public void setPlaybackSpeed(float speed) {
        handler.obtainMessage(PlayerViewActionType.SET_PLAYBACK_SPEED, speed).sendToTarget();
    }

    public void onWindowFocusChange(boolean hasFocus) {
        handler.obtainMessage(PlayerViewActionType.ON_WINDOW_FOCUS_CHANGE, hasFocus).sendToTarget();
    }
}
