/*
 * Keeps three listener lists and, as a Handler.Callback, sends each ListenerEvent message to the
 * matching list, reading id, position and duration from the PlayItem in msg.obj. The values are
 * read when the message is handled, not when it was posted, because the store keeps changing that
 * same item. The lists are copy-on-write, so a listener may add or remove listeners during a
 * callback; the loop in progress keeps its snapshot and the change shows on the next message.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's listeners of the replay player and calls them with the events that the PlayerStateStore sends.
 */
public final class PlayerListenerInfo implements Handler.Callback {

    /**
     * Codes for msg.what. handleMessage casts obj to PlayItem before it switches, so a message
     * carrying any other object throws ClassCastException, whatever its code.
     */
    interface ListenerEvent {
        int ON_START_PLAY = 1; // obj = PlayItem
        int ON_PAUSE = 2; // obj = PlayItem
        int ON_COMPLETE = 3; // obj = PlayItem
        int ON_PROGRESS = 4; // obj = PlayItem
        int ON_PLAY_INFO_CHANGE = 5; // obj = PlayItem
    }

    public interface OnPlayerEventListener {
        /**
         * startPositionOffset is the item's position when the message is handled, such as the
         * saved position that play set before starting.
         */
        void onStartPlay(String videoId, long startPositionOffset);

        void onPause(String videoId);

        void onComplete(String videoId);
    }

    public interface OnPlayInfoChangeListener {
        void onPlayInfoChange(PlayItem playItem);
    }

    public interface OnPlayerProgressListener2 {
        void onProgress(String videoId, long progress, long duration);
    }

    private final List<OnPlayerEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayInfoChangeListener> playInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerProgressListener2> progressListeners = new CopyOnWriteArrayList<>();

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        eventListeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addOnPlayInfoChangeListener(OnPlayInfoChangeListener listener) {
        playInfoListeners.add(listener);
    }

    public void removeOnPlayInfoChangeListener(OnPlayInfoChangeListener listener) {
        playInfoListeners.remove(listener);
    }

    public void addOnVideoProgressListener2(OnPlayerProgressListener2 listener) {
        progressListeners.add(listener);
    }

    public void removeVideoProgressListener(OnPlayerProgressListener2 listener) {
        progressListeners.remove(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PlayItem item = (PlayItem) msg.obj;
        switch (msg.what) {
            case ListenerEvent.ON_START_PLAY:
                for (OnPlayerEventListener listener : eventListeners) listener.onStartPlay(item.getVideoId(), item.getCurrentPosition());
                break;
            case ListenerEvent.ON_PAUSE:
                for (OnPlayerEventListener listener : eventListeners) listener.onPause(item.getVideoId());
                break;
            case ListenerEvent.ON_COMPLETE:
                for (OnPlayerEventListener listener : eventListeners) listener.onComplete(item.getVideoId());
                break;
            case ListenerEvent.ON_PROGRESS:
                for (OnPlayerProgressListener2 listener : progressListeners) {
                    listener.onProgress(item.getVideoId(), item.getCurrentPosition(), item.getDuration());
                }
                break;
            case ListenerEvent.ON_PLAY_INFO_CHANGE:
                for (OnPlayInfoChangeListener listener : playInfoListeners) listener.onPlayInfoChange(item);
                break;
            default:
                break;
        }
        // Returns true for every code, unknown ones too, so each message counts as handled.
        return true;
    }
}
