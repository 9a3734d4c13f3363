/*
 * Passes each questions update, null included, into the merged point data so questions sit
 * alongside the video points.
 */
package com.galdefen.lib.video.vodcourse

import androidx.lifecycle.Observer
import com.galdefen.lib.video.MergedVideoPointLiveData
import com.galdefen.lib.video.answersheet.QuestionList

class VideoPointQuestionsObserver(
    private val points: MergedVideoPointLiveData
) : Observer<List<QuestionList.Question>?> {
  override fun onChanged(t: List<QuestionList.Question>?) {
    points.setQuestions(t)
  }
}
