package com.edu.todo.ielts.business.vocabulary.initial;

import com.edu.todo.ielts.business.vocabulary.BaseView;
import com.edu.todo.ielts.business.vocabulary.evaluation.EvaluationView;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialData;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult;

import java.util.List;

import org.json.JSONObject;

/**
 * The vocabulary evaluation: its questions, the submitted result and the history of past tests.
 */
public interface InitialTestingContract {

    interface View extends BaseView {

        void showTesting(InitialData initialData);

        void showResult(InitialTestingResult testingResult);

        /** loadState: 0 first load, 1 refresh, 2 the next page. */
        void showHistory(int loadState, List<InitialHistoryTest> historyTests);
    }

    interface Presenter {

        void loadTestings(boolean background);

        /** answers: level -> the answers at that level, right or wrong, in order; cost in seconds. */
        void submitAnswer(EvaluationView evaluationView, int testId, JSONObject answers, int cost);

        void loadHistoryTestings(int loadState);
    }
}
