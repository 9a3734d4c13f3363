/*
 * Holds one lesson as mapped by Gson, with its word cards and the tests built on them. getTests
 * links each test to the card whose id equals the test's id. It copies that card's word, audio,
 * collocation, sentence and prefixed explanation into the test once per instance, and later calls
 * return the same filled list.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.model;

import com.edu.todo.ielts.business.vocabulary.testing.model.Testing;
import com.edu.todo.ielts.business.vocabulary.testing.model.TestingStash;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Lesson implements Serializable {

    public int id;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("dict_id")
    public int dictId;
    public String display_name;
    public int type;
    public List<WordCard> words; // 学习的单词
    public String score;

    @SerializedName("meta")
    public TestingStash testingStash;

    /**
     * Set after the first fill so later getTests calls skip the copy; it is not transient, so a
     * serialized lesson keeps it.
     */
    private boolean hasFillTests;
    private List<Testing> tests;

    /**
     * Returns the first card with a matching id, or null if none does.
     */
    public WordCard getById(int id) {
        for (WordCard word : words) {
            if (word.id == id) {
                return word;
            }
        }
        return null;
    }

    public ArrayList<Testing> getTests() {
        if (!hasFillTests) {
            for (Testing test : tests) {
                WordCard word = getById(test.id);
                // 把对应的单词和释义填充进题目
                test.word = word.word;
                test.pair = word.pair;
                test.translate = word.getExplanation();
                test.phoneticSymbol = word.phoneticSymbol;
                test.audioUrl = word.wordVoiceUrl;
                test.pairZh = word.pairZh;
                test.pairAudioUrl = word.pairAudioUrl;
                test.sentence = word.sentence;
                test.sentenceZh = word.sentenceZh;

            }
            hasFillTests = true;
        }
        return (ArrayList<Testing>) tests;
    }
}
