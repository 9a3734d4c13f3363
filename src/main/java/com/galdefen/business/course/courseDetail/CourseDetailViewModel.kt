/*
 * Loads a course's detail over the network and publishes loading, error, empty, network-error or
 * data states through courseDetail for the UI to observe. Each getCourseDetail call first sets
 * loading, then receives the result on the main thread. Its subscription is kept in disposables so
 * that onCleared can drop any pending callbacks.
 */
package com.galdefen.business.course.courseDetail

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.business.course.CourseApiService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import timber.log.Timber

private const val LOG_TAG : String ="课程详情"
internal class CourseDetailViewModel(application: Application):AndroidViewModel(application) {


    val courseDetail = LiveViewData<CourseDetail>()

    private val disposables = CompositeDisposable()

    fun getCourseDetail(courseId:String ){
        courseDetail.setLoading()
        // Results are delivered on the main thread, so every courseDetail setter below runs there.
        disposables.add(CourseApiService(getApplication()).getCourseDetail(courseId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer{ result ->
                    val data:CourseDetail? =result.data
                    when {
                        !result.isSuccess -> {
                            courseDetail.setError(result.msg)
                        }
                        // A successful response whose data is null, or whose content is null or
                        // empty, is shown as empty rather than as data.
                        data ==null || data.content.isNullOrEmpty() -> {
                          courseDetail.setEmpty()
                        }
                        else -> {
                            courseDetail.setData(data)
                        }
                    }

                },
                Consumer { e: Throwable? ->
                    courseDetail.setNetError()
                    Timber.tag(LOG_TAG).e(e)
                }
            ))
    }

    override fun onCleared() {
        // Disposing before super stops any late response from writing into courseDetail after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }


}
