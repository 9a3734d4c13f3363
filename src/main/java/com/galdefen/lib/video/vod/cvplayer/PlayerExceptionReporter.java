package com.galdefen.lib.video.vod.cvplayer;

import com.galdefen.lib.video.vod.cvplayer.util.PlayerLog;

/**
 * Where the player's caught exceptions go: the handler set by the app, or else the log.
 */
public class PlayerExceptionReporter {

    public interface Handler {
        void reportException(Exception e);
    }

    private static Handler handler = null;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void reportCatchedException(Exception e) {
        if (null != handler) {
            handler.reportException(e);
        } else {
            PlayerLog.e("CVPlayerManager", e);
        }
    }
}
