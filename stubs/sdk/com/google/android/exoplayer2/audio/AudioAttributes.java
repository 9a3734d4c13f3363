// Stand-in for ExoPlayer 2.11 (not served at that API): the audio attributes.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
