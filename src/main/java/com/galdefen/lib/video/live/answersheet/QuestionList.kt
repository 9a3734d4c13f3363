/*
 * The adapter matches Option.option against Question.answer and treats questionType 1 as single
 * choice.
 */
package com.galdefen.lib.video.live.answersheet

data class QuestionList(
    val content: List<Question>
) {
    data class Question(
        val answer: String?,
        val code: String,
        val options: List<Option>,
        val questionType: Int,
        val title: String
    )

    data class Option(
        val option: String,
        val text: String
    )
}
