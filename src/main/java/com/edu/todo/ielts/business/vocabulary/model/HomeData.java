/*
 * Models the home-screen payload that Gson fills from JSON: a list of score tabs carrying
 * word-count progress, and the current dictionary. getScoreTabByScore looks up a tab by its score
 * value.
 */
package com.edu.todo.ielts.business.vocabulary.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {

    @SerializedName("tabs")
    public List<ScoreTab> scoreTabs;

    public Dictionary dictionary;

    /**
     * Compares floats with ==, so 6.5 finds a tab stored as 6.5 but a computed 6.49999 does not.
     * It returns the first match, or null when the list is null or no tab matches.
     */
    public ScoreTab getScoreTabByScore(float mScore) {
        if (scoreTabs != null) {
            for (ScoreTab tab : scoreTabs) {
                if (tab.score == mScore) {
                    return tab;
                }
            }
        }
        return null;
    }


    public class ScoreTab implements Serializable {

        /**
         * The band value that getScoreTabByScore uses as its lookup key.
         */
        public float score;

        /**
         * 已背词
         */
        @SerializedName("words_recited")
        public int recitedWords;

        /**
         * 总单词
         */
        @SerializedName("words_total")
        public int totalWords;

        /**
         * 单词量缺口
         */
        @SerializedName("words_to_recite")
        public int leftWords;

        /**
         * 剩余天数
         */
        @SerializedName("days_to_recite")
        public int leftDays;

        /**
         * 今天背了多少单词
         */
        @SerializedName("words_recited_today")
        public int todayRecitedWords;

        /**
         * 今天需要背多少单词
         */
        @SerializedName("words_to_recite_today")
        public int todayNeedRecitedWords;
    }

    public class Dictionary implements Serializable {
        public int id;

        @SerializedName("display_name")
        public String displayName;
    }

}
