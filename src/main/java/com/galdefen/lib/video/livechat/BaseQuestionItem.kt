/*
 * Gives questions and answers one time-ordered type so they can be sorted together. The private
 * constructor limits subclasses to the two nested kinds.
 */
package com.galdefen.lib.video.livechat

import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion

abstract class BaseQuestionItem private constructor(
    val time: Long
) : Comparable<BaseQuestionItem> {
    override fun compareTo(other: BaseQuestionItem): Int {
        // Uses explicit comparisons rather than subtraction, so large Long times cannot overflow.
        return if (time < other.time)
            -1
        else if (time == other.time)
            0
        else
            1
    }

    // At equal times a question sorts before its answer
    class QuestionItem(val question: LiveQuestion) : BaseQuestionItem(question.time) {
        override fun compareTo(other: BaseQuestionItem): Int {
            val byTime = super.compareTo(other)
            // A question at 100 against an answer at 100 gives -1; two questions at 100 give 0.
            if (byTime == 0 && other is AnswerItem) {
                return -1
            }
            return byTime
        }
    }

    class AnswerItem(val answer: LiveAnswer) : BaseQuestionItem(answer.time) {
        override fun compareTo(other: BaseQuestionItem): Int {
            val byTime = super.compareTo(other)
            if (byTime == 0 && other is QuestionItem) {
                return 1
            }
            return byTime
        }
    }
}
