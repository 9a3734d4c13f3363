/*
 * Holds a pushed question's codes, feedback text and integer lesson type.
 */
package com.galdefen.lib.video.answersheet

data class QuestionResultForm(
    val pushCode: String,
    val contentCode: String,
    val feedbackContent: String,
    val lessonType: Int,
)
