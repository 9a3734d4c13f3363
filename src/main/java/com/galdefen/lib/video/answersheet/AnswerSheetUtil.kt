/*
 * Records an option pick as two analytics events: an answer-sheet click with the question code,
 * how the sheet was shown and correctness, then a generic watch click.
 */
package com.galdefen.lib.video.answersheet

import com.google.gson.JsonObject
import com.galdefen.lib.video.datastatstics.LessonRecordEvent

fun LessonRecordEvent.trackOptionClick(showByClick: Boolean, question: QuestionList.Question, option: QuestionList.Option) {
    val answerQuestion = JsonObject()
    answerQuestion.addProperty("question_Id", question.code)
    answerQuestion.addProperty("unfold_type", if (showByClick) "手动展现" else "自动展现")
    // Gives "true" or "false" only when the question has a non-empty answer key; a null or empty
    // key sends the string "null".
    val questionResult = if (question.answer?.isNotEmpty() == true) {
        (question.answer == option.option).toString()
    } else {
        "null"
    }
    answerQuestion.addProperty("answer_question_result", questionResult)
    track("AppAnswerSheetClick", answerQuestion)
    val watchClick = JsonObject()
    watchClick.addProperty("course_operation_button", "选择答案")
    track("AppWatchClick", watchClick)
}
