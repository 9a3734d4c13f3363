/*
 * Loads a practice result and requests correction of a paper, publishing each outcome as
 * LiveViewData state for the screen to observe. getResult runs in the view model's coroutine scope
 * and writes into the shared practiceResultData. applyCorrection builds a new LiveViewData on
 * every call and fills it from an RxJava request run on the io scheduler and observed on the main
 * thread.
 */
package com.galdefen.business.course.practice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.business.course.CourseApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber

class PracticeResultViewModel(application: Application) : AndroidViewModel(application) {

    val practiceResultData = LiveViewData<PracticeResult>()

    companion object {
        private const val LOG_TAG = "课程练习结果"
    }

    fun getResult(code: String, type: Int, paperCode: String = "") {
        viewModelScope.launch {
            practiceResultData.setLoading()
            // Any exception from the request is captured here, so it ends as a logged net error
            // rather than reaching the coroutine.
            val badge = kotlin.runCatching {
                CourseApiService(getApplication()).getPracticeResult(code, type, paperCode)
            }
            val result = badge.getOrNull()?.data
            if (badge.isFailure) {
                Timber.tag(LOG_TAG).e(badge.exceptionOrNull())
                practiceResultData.setNetError()
            } else {
                // A successful call with no data body is shown as empty, not as an error.
                if (result != null) {
                    practiceResultData.setData(result)
                } else {
                    practiceResultData.setEmpty()
                }
            }
        }
    }

    fun applyCorrection(paperCode: String): LiveViewData<Boolean> {
        val applyCorrectionData = LiveViewData<Boolean>()
        CourseApiService(getApplication()).applyCorrection(CourseApiService.PaperCodeParam(paperCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response that is not successful still sets false before its message is
                    // passed on as the error.
                    if (it.isSuccess){
                        applyCorrectionData.setData(it.isSuccess)
                    } else {
                        applyCorrectionData.setData(false)
                        applyCorrectionData.setError(it.msg)
                    }
                }, {
                    applyCorrectionData.setNetError()
                })
        return applyCorrectionData
    }
}
