// Stand-in for ExoPlayer 2.11 (not served at that API): the analytics listener (video size and first frame; the stand-in renders no frames).
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

public interface AnalyticsListener {
    final class EventTime {
    }

    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {}

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {}
}
