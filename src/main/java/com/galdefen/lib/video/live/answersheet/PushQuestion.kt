/*
 * Bundles a question, its wrapped options and a push code.
 */
package com.galdefen.lib.video.live.answersheet

data class PushQuestion(
    val data: QuestionList.Question,
    val options: List<OptionWrapper>,
    val pushCode: String,
)
