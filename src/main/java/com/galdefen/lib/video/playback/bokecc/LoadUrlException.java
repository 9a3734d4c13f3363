/*
 * Error raised while getting a play address; BokeccPlayUrlLoader uses code 10 for invalid replies,
 * bad data, parse and network errors.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.DataProcessException;

public class LoadUrlException extends DataProcessException {
    public LoadUrlException(int code, Throwable cause) {
        super(code, cause);
    }

    public LoadUrlException(int code, String msg) {
        super(code, msg);
    }

    public LoadUrlException(int code, String msg, Throwable cause) {
        super(code, msg, cause);
    }

}
