/*
 * Keeps the answer-sheet button and dialog in step with the focused question. A null question
 * hides the button and closes the dialog. A question shows the button and opens the dialog
 * automatically the first time.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import androidx.lifecycle.Observer
import com.galdefen.lib.video.answersheet.PushQuestion
import com.galdefen.lib.video.answersheet.VideoQuestionPusher

class AnswerBoardObserver(private val activity: VodCourseActivity) : Observer<VideoQuestionPusher.FocusQuestion?> {
  override fun onChanged(focusQuestion: VideoQuestionPusher.FocusQuestion?) {
    with(activity) {
      with(playerView) {
        answerSheetButton.visibility = if (focusQuestion != null) View.VISIBLE else View.GONE
        if (focusQuestion == null) {
          dismissAnswerBoardDialog()
        }
        if (focusQuestion != null) {
          val pushQuestion = PushQuestion(
            focusQuestion.question,
            ""
          )

          // The listener is replaced on each non-null update, so the button opens the latest
          // question.
          answerSheetButton.setOnClickListener {
            showAnswerBoardDialog(pushQuestion, true)
          }
          // hadPop is stored on the question object itself, so later updates with the same object
          // do not reopen the dialog automatically.
          if (!focusQuestion.hadPop) {
            showAnswerBoardDialog(pushQuestion, false)
            focusQuestion.hadPop = true
          }
        }
      }
    }
  }
}
