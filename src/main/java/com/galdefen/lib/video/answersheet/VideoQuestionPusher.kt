/*
 * Picks the question to show at the current playback position: setQuestions sorts questions by
 * push time, and onTimeChange publishes the first one whose justInTime window covers the position
 * through a LiveData.
 */
package com.galdefen.lib.video.answersheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdefen.lib.video.answersheet.QuestionList.Question

class VideoQuestionPusher {

    private var sortQuestions: List<Question> = emptyList()

    /**
     * 当前有需要被展示的题目
     */
    private val focusQuestionData = MutableLiveData<FocusQuestion?>(null)


    fun setQuestions(questions: List<Question>) {
        sortQuestions = questions
            .sortedBy { it.pushTime }
    }

    fun getFocusQuestion(): LiveData<FocusQuestion?> {
        return focusQuestionData
    }

    fun onTimeChange(position: Long) {

        if (sortQuestions.isEmpty()) {
            return
        }
        val curFocusQuestion = focusQuestionData.value
        // While the current question still matches, it is kept, so its hadPop flag survives
        // repeated time ticks.
        if (curFocusQuestion?.question?.justInTime(position) == true) {
            return
        }
        val firstQuestion = findQuestion(position)
        // A new FocusQuestion is posted only when the matched question changes, and null clears
        // the focus once no window covers the position.
        if (firstQuestion != curFocusQuestion?.question) {
            focusQuestionData.value = firstQuestion?.let { FocusQuestion(it) }
        }

    }


    private fun findQuestion(position: Long): Question? {

        return sortQuestions
            .firstOrNull { question -> question.justInTime(position) }

    }

    /**题目的展示结果
     * @param question 题目
     *  @param hadPop 题目已经展示过，使用了自动弹出功能
     */
    data class FocusQuestion(
        val question: Question,
        var hadPop: Boolean = false
    )

}
