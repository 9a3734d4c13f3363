// Stand-in for ExoPlayer 2.11 (not served at that API): a playback error with its type.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public static final int TYPE_REMOTE = 3;
    public static final int TYPE_OUT_OF_MEMORY = 4;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }

    /**
     * Gives null for a cause that is no RuntimeException, whereas ExoPlayer asserts the type is
     * TYPE_UNEXPECTED and throws.
     */
    public RuntimeException getUnexpectedException() {
        return getCause() instanceof RuntimeException ? (RuntimeException) getCause() : null;
    }
}
