/*
 * Static helpers for the player views: converting dp to pixels, formatting millisecond durations
 * as clock text, and showing or hiding a window's status and navigation bars.
 */
package com.galdefen.lib.video.vod.cvplayer.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Sizes, times and the system bars for the player views.
 */
public class PlayerUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "mm:ss", minutes past 59 kept: 3725000 ms gives "62:05". */
    public static String ms2MS(long ms) {
        // Negative input is clamped to zero, so a position of -1 shows 00:00.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "hh:mm:ss": 3725000 ms gives "01:02:05". */
    public static String ms2HMS(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static void setStateBarVisible(Window window, boolean visible) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void hideNavigationBar(Window window) {
        // Each call replaces the decor view's whole system UI flags; with IMMERSIVE_STICKY, a
        // swipe shows the bars briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
