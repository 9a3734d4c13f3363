/*
 * An indeterminate progress spinner shown while video buffers, tinted to one fixed colour
 * whichever constructor creates it.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * <pre>
 *     desc   : 视频缓冲
 * </pre>
 */
public class VideoLoading extends ProgressBar {
    public VideoLoading(Context context) {
        super(context);
        init();
    }

    public VideoLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(true);
        Drawable unwrappedDrawable = getIndeterminateDrawable();
        // Wrapping through DrawableCompat lets the tint apply on older platform versions too. The
        // wrapped drawable is set back afterwards, so it is the one that gets drawn.
        final Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, 0xFFFCD242);
        setIndeterminateDrawable(wrappedDrawable);
    }


}
