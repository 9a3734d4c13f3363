package com.galdefen.lib.video.playback.bokecc;

import java.io.IOException;

/**
 * A replay that could not be opened: the code says at which step (see CVErrorCode), the message what the server or
 * the network said.
 */
public class BokeccDataSourceException extends IOException {
    public final int errorCode;

    public BokeccDataSourceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
