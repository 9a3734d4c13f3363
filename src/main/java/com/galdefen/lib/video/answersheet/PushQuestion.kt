/*
 * Bundles a question with wrappers for its options and a push code.
 */
package com.galdefen.lib.video.answersheet

data class PushQuestion(
        val data: QuestionList.Question,
        val options: List<OptionWrapper>,
        val pushCode: String) {
    /**
     * Wraps every option as unselected, keeping the question's order.
     */
    constructor(data: QuestionList.Question, pushCode: String) : this(data, data.options.map { OptionWrapper(it) }, pushCode)
}
