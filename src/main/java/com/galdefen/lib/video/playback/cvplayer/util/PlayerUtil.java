package com.galdefen.lib.video.playback.cvplayer.util;

import android.content.Context;

import java.util.Locale;

/**
 * Sizes and times for the replay player's views.
 */
public class PlayerUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "mm:ss", or "h:mm:ss" from an hour on: 3725000 ms gives "1:02:05". */
    public static String ms2HMS(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
