/*
 * Error raised while loading live-replay info; BokeccLiveRecordLoader uses code 100 for server
 * refusals, parse errors and network errors alike.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.DataProcessException;

public class LoadLiveInfoException extends DataProcessException {
    public LoadLiveInfoException(int code, Throwable cause) {
        super(code, cause);
    }

    public LoadLiveInfoException(int code, String msg) {
        super(code, msg);
    }

    public LoadLiveInfoException(int code, String msg, Throwable cause) {
        super(code, msg, cause);
    }
}
