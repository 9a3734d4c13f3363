/*
 * Records two tracking events for an option click through the LessonRecordEvent of the
 * activity-scoped LiveViewModel, and does nothing when that is null. The first event carries the
 * question code, a display-mode label chosen by showByClick, and whether the chosen option matches
 * the stored answer. The second event marks the answer-choosing button action.
 */
@file:JvmName("AnswerSheetPortraitFragmentKt")

package com.galdefen.lib.video.live.answersheet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.galdefen.lib.video.datastatstics.LessonRecordEvent
import com.galdefen.lib.video.live.LiveViewModel

@Deprecated("")
internal fun trackOptionClick(
    fragment: Fragment,
    showByClick: Boolean,
    pushQuestion: PushQuestion,
    option: QuestionList.Option
) {
    //record
    val lessonRecordEvent: LessonRecordEvent? =
        ViewModelProvider(fragment.requireActivity())[LiveViewModel::class.java].lessonRecordEvent
    lessonRecordEvent?.apply {
        track("AppAnswerSheetClick", JsonObject().apply {
            addProperty("question_Id", pushQuestion.data.code)
            addProperty("unfold_type", if (showByClick) "手动展现" else "自动展现")
            // With answer "B", option "B" gives "true" and option "C" gives "false"; a null or
            // empty answer gives the string "null" instead.
            addProperty(
                "answer_question_result",
                if (!pushQuestion.data.answer.isNullOrEmpty()) (pushQuestion.data.answer == option.option).toString() else "null"
            )
        })
    }
    lessonRecordEvent?.apply {
        track("AppWatchClick", JsonObject().apply {
            addProperty("course_operation_button", "选择答案")
        })
    }
}
