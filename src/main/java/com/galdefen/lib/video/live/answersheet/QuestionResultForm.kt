/*
 * Carries a push code, a content code and feedback text together.
 */
package com.galdefen.lib.video.live.answersheet

data class QuestionResultForm(
    val pushCode: String,
    val contentCode: String,
    val feedbackContent: String
)
