// Stand-in for ExoPlayer 2.11 (not served at that API): the decoder query error.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
