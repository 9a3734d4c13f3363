/*
 * Callback by which a question reports whether the learner's answer was correct.
 */
package com.edu.todo.ielts.business.vocabulary.testing;

public interface IAnswer {
    void submitAnswer(boolean isAnswerCorrect);
}
