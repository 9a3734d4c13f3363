/*
 * Receives the state store's display events as Handler messages and forwards each one to whichever
 * player view is attached. Events that arrive with no view attached are dropped, except that
 * play-when-ready is still recorded, so PlayerContext can show it on a view attached later.
 * PlayerContext swaps the view through setCurrentPlayerView.
 */
package com.galdefen.lib.video.vod.cvplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the PlayerStateStore's events on the current player view, and keeps what a view attached later must show.
 */
public class CVPlayerViewManager implements Handler.Callback {

    public interface PlayerViewEvent {
        int PREPARING = 1; // obj = PlayItem
        int TOAST = 2; // data "message"
        int STATE = 3; // obj = IPlayerView.PlayingState, data = its bundle
        int DURATION = 5; // obj = Long
        int SIZE = 6; // arg1 = width, arg2 = height
        int PROGRESS = 7; // obj = Long
        int BUFFERING = 8; // arg1 = percentage
        int LOADING = 9; // obj = Boolean
        int PLAY_WHEN_READY = 10; // obj = Boolean
    }

    private IPlayerView currentPlayerView;
    private boolean playWhenReady;

    /**
     * The context is taken but not kept.
     */
    public CVPlayerViewManager(Context context) {
    }

    public IPlayerView getCurrentPlayerView() {
        return currentPlayerView;
    }

    void setCurrentPlayerView(IPlayerView playerView) {
        currentPlayerView = playerView;
    }

    /** The view that the app shows the player's extras on (the video points). */
    public IPlayerView getPlayerViewModel() {
        return currentPlayerView;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Recorded before the null-view check, so the flag stays current even while no view is
        // attached.
        if (msg.what == PlayerViewEvent.PLAY_WHEN_READY) {
            playWhenReady = (Boolean) msg.obj;
        }
        IPlayerView view = currentPlayerView;
        if (view == null) {
            // Returns true on both paths, so every message counts as handled.
            return true;
        }
        switch (msg.what) {
            case PlayerViewEvent.PREPARING:
                view.onShowVideoInfo((PlayItem) msg.obj);
                view.onShowLoading(true);
                break;
            case PlayerViewEvent.TOAST:
                view.onShowToast(msg.getData().getString("message"));
                break;
            case PlayerViewEvent.STATE:
                // A STATE message without data gets an empty bundle, so in this branch the view
                // never receives a null bundle.
                view.onShowPlayingState((IPlayerView.PlayingState) msg.obj, msg.peekData() == null ? new Bundle() : msg.getData());
                break;
            case PlayerViewEvent.DURATION:
                view.onShowDuration((Long) msg.obj);
                break;
            case PlayerViewEvent.SIZE:
                view.onVideoSizeChange(msg.arg1, msg.arg2);
                break;
            case PlayerViewEvent.PROGRESS:
                view.onPlayProgressUpdate((Long) msg.obj);
                break;
            case PlayerViewEvent.BUFFERING:
                view.onBufferingUpdate(msg.arg1);
                break;
            case PlayerViewEvent.LOADING:
                view.onShowLoading((Boolean) msg.obj);
                break;
            case PlayerViewEvent.PLAY_WHEN_READY:
                // Shows the stored flag, which the top of this method has just set from this same
                // message.
                view.onShowPlayWhenReady(playWhenReady);
                break;
            default:
                break;
        }
        return true;
    }
}
