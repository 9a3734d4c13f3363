/*
 * Holds home-screen configuration that Gson fills from JSON keys, and persists it to and from a
 * private SharedPreferences file. saveToSP writes the numeric fields and the nested storage and
 * speaking settings, and also sets an inited marker. get rebuilds a config from that file only
 * when the marker exists and otherwise returns null. The entry and test flags are ints where 1
 * means true, and the helper methods convert them to and from booleans.
 */
package com.edu.todo.ielts.business.vocabulary.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeConfig implements Serializable {

    @SerializedName("current_dict_id")
    public int currentDictId;

    /**
     * 用于判断用户是否已经入学
     */
    @SerializedName("vocabulary_test_entry")
    public int vocabularyTestStatus;

    /**
     * 首页配置，达到这个分数值后用户进入下一Band段
     */
    @SerializedName("threshold_to_next_level")
    public int threshold;

    /**
     * 首页配置，达到这个分数值后用户壁垒被关闭
     */
    @SerializedName("threshold_to_stop")
    public int thresholdToStop;

    /**
     * Private, so it is read through hasEnteredTest, where any value other than 1 counts as false.
     */
    @SerializedName("vocabulary_test_has_entered")
    private int vocabularyHasEntered;

    @SerializedName("vocabulary_test_has_joined")
    public int vocabularyTestHasJoined;

    @SerializedName("speaking")
    public Oral speaking;

    @SerializedName("oss")
    public OSSConf oss;


    /**
     * 是否已经开启入学
     */
    public boolean hasEnteredTest() {
        return vocabularyHasEntered == 1;
    }

    /**
     * 用户是否已经做完入学测评
     */
    public boolean hasTested() {
        return vocabularyTestHasJoined == 1;
    }

    /**
     * 设置用户是否已经做完入学测评
     */
    public void setHasTested(boolean hasTested) {
        // Changes only this object; call saveToSP afterwards to persist the new value.
        this.vocabularyTestHasJoined = hasTested ? 1 : 0;
    }


    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * get right after this sees the new values.
     */
    public void saveToSP() {
        Context context = Utils.getApp();
        SharedPreferences preferences = context.getSharedPreferences("HOME_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // get checks this marker; without it, get returns null and ignores every stored value.
        edit.putBoolean("inited", true);
        edit.putInt("vocabularyTestStatus", vocabularyTestStatus)
                .putInt("currentDictId", currentDictId)
                .putInt("threshold", threshold)
                .putInt("vocabularyHasEntered", vocabularyHasEntered)
                .putInt("vocabularyTestHasJoined", vocabularyTestHasJoined)
                .putInt("thresholdToStop", thresholdToStop);
        // Nested sections are written only when present, so a null oss or speaking leaves
        // previously stored strings untouched.
        if (oss != null) {
            edit.putString("oss_bucket", oss.bucket)
                    .putString("oss_endpoint", oss.endpoint)
                    .putString("oss_region", oss.region);
        }
        if (speaking != null) {
            edit.putString("oral_audioPath", speaking.audioPath)
                    .putInt("oral_audioMaxDuration", speaking.audioMaxDuration);
        }
        edit.apply();


    }

    public static HomeConfig get() {

        Context context = Utils.getApp().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("HOME_CONFIG", Context.MODE_PRIVATE);
        // Returns null before the first saveToSP, so callers must handle a missing config.
        boolean inited = preferences.getBoolean("inited", false);
        if (!inited) {
            return null;
        }
        HomeConfig config = new HomeConfig();
        config.vocabularyTestStatus = preferences.getInt("vocabularyTestStatus", 0);
        config.currentDictId = preferences.getInt("currentDictId", 0);
        config.threshold = preferences.getInt("threshold", 0);
        config.vocabularyHasEntered = preferences.getInt("vocabularyHasEntered", 0);
        config.vocabularyTestHasJoined = preferences.getInt("vocabularyTestHasJoined", 0);
        config.thresholdToStop = preferences.getInt("thresholdToStop", 0);

        // The nested objects are always rebuilt here, with empty strings and 0 as defaults, even
        // if they were null when saved. A loaded config therefore never has null oss or speaking,
        // unlike one parsed from JSON.
        OSSConf conf = new OSSConf();
        conf.bucket = preferences.getString("oss_bucket", "");
        conf.endpoint = preferences.getString("oss_endpoint", "");
        conf.region = preferences.getString("oss_region", "");
        config.oss = conf;

        Oral oral = new Oral();
        oral.audioMaxDuration = preferences.getInt("oral_audioMaxDuration", 0);
        oral.audioPath = preferences.getString("oral_audioPath", "");
        config.speaking = oral;

        return config;
    }


    public static class Oral implements Serializable {
        @SerializedName("audio_path")
        public String audioPath;


        @SerializedName("audio_max_duration")
        public int audioMaxDuration;
    }

    /**
     * Has no SerializedName annotations, so Gson matches the JSON keys bucket, endpoint and region
     * by field name.
     */
    public static class OSSConf implements Serializable {
        public String bucket;
        public String endpoint;
        public String region;
    }

}
