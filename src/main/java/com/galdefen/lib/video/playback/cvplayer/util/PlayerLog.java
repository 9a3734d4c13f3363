/*
 * Sends debug, info and error lines to Timber under the caller's tag; the one-argument debug call
 * falls back to the shared player tag instead.
 */
package com.galdefen.lib.video.playback.cvplayer.util;

import timber.log.Timber;

/**
 * The replay player's log, through Timber.
 */
public class PlayerLog {
    private static final String TAG = "CVPlayer";

    public static void d(String msg) {
        Timber.tag(TAG).d(msg);
    }

    public static void d(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }

    public static void i(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void e(String tag, Throwable e) {
        Timber.tag(tag).e(e);
    }
}
