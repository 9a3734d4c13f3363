/*
 * Adds nothing to VideoLoading: each constructor passes its arguments to the matching superclass
 * constructor.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.galdefen.lib.video.view.VideoLoading;

public class CVLoading extends VideoLoading {
    public CVLoading(Context context) {
        super(context);
    }

    public CVLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
