/*
 * Merges video points and answer-sheet questions into one list ordered by dotTime, turning each
 * question into a point with an empty picture URL. Every setter call rebuilds the whole list.
 */
package com.galdefen.lib.video

import androidx.lifecycle.LiveData
import com.galdefen.lib.video.answersheet.QuestionList
import com.galdefen.lib.video.videoPoint.VideoPointList

class MergedVideoPointLiveData : LiveData<List<VideoPointList.Point>>() {

    private var points: List<VideoPointList.Point>? = null
    private var questions: List<QuestionList.Question> = listOf()

    fun setVideoPoints(points: List<VideoPointList.Point>?) {
        this.points = points ?: emptyList()
        update()
    }

    fun setQuestions(questions: List<QuestionList.Question>?) {
        this.questions = questions ?: emptyList()
        update()
    }

    private fun update() {
        // points stays null until setVideoPoints is first called, even with null, so questions set
        // earlier are held and only published then.
        points?.let { points ->
            val list = mutableListOf<VideoPointList.Point>()
            list.addAll(points)
            list.addAll(questions.map { point(it) })
            if (list.size > 1) {
                list.sortBy { it.dotTime }
            }
            value = list
        }
    }

    private fun point(question: QuestionList.Question): VideoPointList.Point {
        return VideoPointList.Point(
            code = question.code,
            dotTime = question.pushTime.toInt(),
            picUrl = "",
            remark = question.questionTypeDesc,
        )
    }

}
