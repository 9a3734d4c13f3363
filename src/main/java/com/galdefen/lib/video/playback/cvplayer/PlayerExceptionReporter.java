/*
 * Sends caught exceptions to one static Handler set by setHandler. If no handler is set, or it was
 * set back to null, they are logged as errors under the CVPlayerManager tag instead.
 */
package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.cvplayer.util.PlayerLog;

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
