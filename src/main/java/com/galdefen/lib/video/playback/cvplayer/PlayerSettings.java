/*
 * Keeps player preferences in a private SharedPreferences file named PlayerSettings, through
 * static getter and setter pairs keyed by fixed strings. Setters write with apply(), which commits
 * in memory at once and writes to disk in the background. When nothing is stored, speed reads 1,
 * auto-play-next and danmu read true, and both definition indexes read 0.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerSettings {

    private static final String PLAYBACK_SPEED = "play_back_speed";
    private static final String AUTO_PLAY_NEXT = "auto_play_next";
    private static final String VOD_DEFINITION_INDEX = "vod_definition_index";
    private static final String RECORD_DEFINITION_INDEX = "record_definition_index";
    private static final String DANMU = "danmu";

    /**
     * Looks up the preferences file on every call, so a setter and the next getter on any Context
     * share the same data.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("PlayerSettings", Context.MODE_PRIVATE);
    }

    public static void setPlayBackSpeed(Context context, float speed) {
        getSharedPreferences(context).edit().putFloat(PLAYBACK_SPEED, speed).apply();
    }

    /**
     * PlaybackMediaPlayer reads this when it creates its player and when fast forward is turned
     * off.
     */
    public static float getPlayBackSpeed(Context context) {
        return getSharedPreferences(context).getFloat(PLAYBACK_SPEED, 1F);
    }

    public static void setAutoPlayNext(Context context, boolean enable) {
        getSharedPreferences(context).edit().putBoolean(AUTO_PLAY_NEXT, enable).apply();
    }

    public static boolean getAutoPlayNext(Context context) {
        return getSharedPreferences(context).getBoolean(AUTO_PLAY_NEXT, true);
    }


    public static int getVodDefinitionIndex(Context context) {
        return getSharedPreferences(context).getInt(VOD_DEFINITION_INDEX, 0);
    }

    public static void setVodDefinitionIndex(Context context, int index) {
        getSharedPreferences(context).edit().putInt(VOD_DEFINITION_INDEX, index).apply();
    }

    public static int getRecordDefinitionIndex(Context context) {
        return getSharedPreferences(context).getInt(RECORD_DEFINITION_INDEX, 0);
    }

    public static void setRecordDefinitionIndex(Context context, int index) {
        getSharedPreferences(context).edit().putInt(RECORD_DEFINITION_INDEX, index).apply();
    }

    public static void setDanmuEnable(Context context, boolean enable) {
        getSharedPreferences(context).edit().putBoolean(DANMU, enable).apply();
    }

    public static boolean enableDanmu(Context context) {
        return getSharedPreferences(context).getBoolean(DANMU, true);
    }
}
