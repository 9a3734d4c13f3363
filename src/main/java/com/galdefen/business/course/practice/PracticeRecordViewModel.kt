/*
 * Loads a practice record for a camp code and type from the course API on the view model's
 * coroutine scope. It reports the loading, error, empty or data state through the single
 * recordLiveData that observers read. Each call first marks the state as loading, then ends in
 * exactly one of three outcomes.
 */
package com.galdefen.business.course.practice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.business.course.CourseApiService
import kotlinx.coroutines.launch
import timber.log.Timber

class PracticeRecordViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val LOG_TAG = "获取练习记录"
    }

    val recordLiveData = LiveViewData<PracticeRecord>()

    fun getRecordData(campCode: String, type: Int) {
        viewModelScope.launch {
            recordLiveData.setLoading()
            // runCatching turns any exception from building the service or making the request into
            // a net-error state, so it does not escape the coroutine.
            val result = kotlin.runCatching {
                with(CourseApiService(getApplication())) {
                    getRecordList(campCode, type)
                }
            }
            // The model is null when the call failed or when the response had no data. Failure is
            // checked first, so a thrown call reports a network error rather than an empty state.
            val model = result.getOrNull()?.data
            if (result.isFailure) {
                Timber.tag(LOG_TAG).e(result.exceptionOrNull())
                recordLiveData.setNetError()
            } else if (model == null) {
                recordLiveData.setEmpty()
            } else {
                recordLiveData.setData(model)
            }
        }
    }

}
