// Stand-in for ExoPlayer 2.11 (not served at that API): the buffer settings (kept, the stand-in reads the whole file).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public static final class Builder {
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
