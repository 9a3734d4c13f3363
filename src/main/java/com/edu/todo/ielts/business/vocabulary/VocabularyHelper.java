/*
 * Process-wide holder of the current dictionary id and score plus word-part state, reached through
 * get(); the nested class creates the one instance on first use, which the JVM's
 * class-initialization rules run only once.
 */
package com.edu.todo.ielts.business.vocabulary;

import java.util.ArrayList;
import java.util.List;

public class VocabularyHelper {

    int currentDictId = 0;
    float currentScore = 5;

    public List<WordPart> partList;
    public int partIndex;
    public WordPart currentPart;
    public ArrayList<Score> scoreList;

    private VocabularyHelper() {

    }

    static class Instance {
        static VocabularyHelper INSTANCE = new VocabularyHelper();
    }


    public static VocabularyHelper get() {
        return Instance.INSTANCE;
    }

    public int getCurrentDictId() {
        return currentDictId;
    }

    public void setCurrentDictId(int currentDictId) {
        this.currentDictId = currentDictId;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * Restores only the id and score to 0 and 5; partList, partIndex, currentPart and scoreList
     * keep their values.
     */
    public void reset(){
        currentDictId = 0;
        currentScore = 5;
    }
}
