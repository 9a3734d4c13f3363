// Stand-in for ExoPlayer 2.11 (not served at that API): the renderers' factory; the stand-in decodes no pictures.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }

    public DefaultRenderersFactory setMediaCodecSelector(MediaCodecSelector selector) {
        return this;
    }
}
