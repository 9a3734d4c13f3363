package com.galdefen.lib.video.playback.cvplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler that the view's actions and the media player's reports are sent to. It hands each message to the
 * registered PlayerStateStore, on the main thread.
 */
public class EventDispatcher {
    private PlayerStateStore store;
    private final Handler eventHandler = new Handler(Looper.getMainLooper(),
            msg -> store != null && store.handleMessage(msg));

    public Handler getEventHandler() {
        return eventHandler;
    }

    public void registerEventStore(PlayerStateStore store) {
        this.store = store;
    }

    public void onDestroy() {
        eventHandler.removeCallbacksAndMessages(null);
        store = null;
    }
}
