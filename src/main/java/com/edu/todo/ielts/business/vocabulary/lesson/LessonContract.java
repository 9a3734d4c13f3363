/*
 * Pairs the lesson presenter with its view: the presenter loads word cards for a filter and
 * category under a load state, and the view receives the cards with that same state.
 */
package com.edu.todo.ielts.business.vocabulary.lesson;

import com.edu.todo.ielts.business.vocabulary.BaseView;
import com.edu.todo.ielts.business.vocabulary.lesson.model.SetFilter;
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard;

import java.util.List;

public class LessonContract {


    public interface Presenter {

        void loadWords(int loadState, SetFilter setFilter, String category);

    }

    public interface View extends BaseView {

        void showWordCards(int loadState, List<WordCard> wordCards);

    }

}
