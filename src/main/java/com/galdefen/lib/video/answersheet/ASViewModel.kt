/*
 * Sends one answered question to the course API and only logs the result; nothing is returned to
 * the caller or kept in the view model.
 */
package com.galdefen.lib.video.answersheet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galdefen.lib.video.CourseApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ASViewModel(application: Application) : AndroidViewModel(application) {

    fun postAnswer(publicCode: String, question: QuestionList.Question, option: QuestionList.Option, lessonType: Int) {
        val questionResult = QuestionResultForm(publicCode, question.code, option.option, lessonType)
        CourseApiService(getApplication())
                .postQuestionResult(questionResult)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe({
                    Timber.tag(LOG_TAG).i("提交答题卡,${it.msg}")
                }, {
                    Timber.tag(LOG_TAG).e("提交答题卡失败,网络错误")
                })
    }

    companion object {
        private const val LOG_TAG = "答题卡"
    }
}
