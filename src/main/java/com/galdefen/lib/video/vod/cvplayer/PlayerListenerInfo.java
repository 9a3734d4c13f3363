/*
 * Dispatches the state store's listener events, which arrive as Handler messages, to three
 * listener lists: play events, play-info changes and progress. The lists are copy-on-write, so a
 * listener may add or remove itself during a callback without breaking the loop in progress. Each
 * event reads its item's id, position or length when the message is handled, not when it was
 * posted.
 */
package com.galdefen.lib.video.vod.cvplayer;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's listeners and calls them with the events that the PlayerStateStore sends.
 */
public class PlayerListenerInfo implements Handler.Callback {

    public interface ListenerEvent {
        int ON_START_PLAY = 1; // obj = PlayItem
        int ON_PAUSE = 2; // obj = PlayItem
        int ON_COMPLETE = 3; // obj = Object[] {PlayItem, next PlayItem or null}
        int ON_PROGRESS = 4; // obj = PlayItem
        int ON_PLAY_INFO_CHANGE = 5; // obj = PlayItem
    }

    public interface OnPlayerEventListener {
        void onStartPlay(String videoId, long startPositionOffset);

        void onPause(String videoId);

        void onComplete(String videoId, String nextVideoId);
    }

    public interface OnPlayInfoChangeListener {
        void onPlayInfoChange(PlayItem playItem);
    }

    public interface OnPlayerProgressListener2 {
        void onProgress(String playId, long progress, long duration);
    }

    private final List<OnPlayerEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayInfoChangeListener> playInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerProgressListener2> progressListeners = new CopyOnWriteArrayList<>();

    /**
     * Adding the same listener twice registers it twice, so it is called twice per event, and one
     * remove drops one copy.
     */
    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null) eventListeners.add(listener);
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
        if (listener != null) progressListeners.add(listener);
    }

    public void removeVideoProgressListener(OnPlayerProgressListener2 listener) {
        progressListeners.remove(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ListenerEvent.ON_START_PLAY: {
                PlayItem item = (PlayItem) msg.obj;
                // The start offset is read when this message is handled; PlayerStateStore.play
                // sets it from the saved record before it posts the message.
                for (OnPlayerEventListener listener : eventListeners) listener.onStartPlay(item.getId(), item.getCurrentPosition());
                break;
            }
            case ListenerEvent.ON_PAUSE:
                for (OnPlayerEventListener listener : eventListeners) listener.onPause(((PlayItem) msg.obj).getId());
                break;
            case ListenerEvent.ON_COMPLETE: {
                // Slot 0 is the finished item and slot 1 the next one; slot 1 is null when the
                // finished item was last in the list, which gives a null next id.
                Object[] items = (Object[]) msg.obj;
                String next = items[1] == null ? null : ((PlayItem) items[1]).getId();
                for (OnPlayerEventListener listener : eventListeners) listener.onComplete(((PlayItem) items[0]).getId(), next);
                break;
            }
            case ListenerEvent.ON_PROGRESS: {
                PlayItem item = (PlayItem) msg.obj;
                // Progress and length come from the same item, so a listener can work out a
                // fraction: 30000 of 120000 ms is a quarter.
                for (OnPlayerProgressListener2 listener : progressListeners) {
                    listener.onProgress(item.getId(), item.getCurrentPosition(), item.getDuration());
                }
                break;
            }
            case ListenerEvent.ON_PLAY_INFO_CHANGE:
                for (OnPlayInfoChangeListener listener : playInfoListeners) listener.onPlayInfoChange((PlayItem) msg.obj);
                break;
            default:
                break;
        }
        // Unknown codes are ignored but still reported as handled.
        return true;
    }
}
