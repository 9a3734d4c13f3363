/*
 * Checked exception that carries a public, final integer error code alongside an optional message
 * and cause, so handlers can branch on the code.
 */
package com.galdefen.lib.video.playback.cvplayer;

public class DataProcessException extends Exception {
    public final int errorCode;

    public DataProcessException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public DataProcessException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DataProcessException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

}
