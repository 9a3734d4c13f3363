/*
 * Loads the intro page for one course id and reports loading, data, empty or error states through
 * courseWrapperLiveData. getData stores the id, disposes any earlier request and subscribes to
 * getCourseIntroObserver, which combines three service calls into one CourseIntroWrapper on the io
 * scheduler; results are delivered on the main thread. onCleared disposes the pending request.
 */
package com.galdefen.business.course.intro

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.business.course.CourseApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

private const val TAG = "课程介绍页面"

class CourseIntroViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val LOG_TAG = "课程介绍页"
    }

    /**
     * Read by getCourseIntroObserver when the deferred request is built, so getData assigns it
     * before subscribing.
     */
    private var courseId: String = ""

    private var disposable: Disposable? = null

    val courseWrapperLiveData = LiveViewData<CourseIntroWrapper>()

    fun getData(courseId: String) {
        courseWrapperLiveData.setLoading()
        this.courseId = courseId
        // deferred so the requests are built on the io scheduler at subscription time
        disposable?.dispose()
        disposable = Observable.defer(::getCourseIntroObserver)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { wrapper: CourseIntroWrapper ->
                    if (null != wrapper.courseIntro) {
                        courseWrapperLiveData.setData(wrapper)
                        Timber.tag(LOG_TAG).i("获取课程介绍页数据" + " 成功")
                    } else {
                        // A wrapper with no course data counts as empty, even when its teacher and
                        // lesson parts are present.
                        courseWrapperLiveData.setEmpty()
                        Timber.tag(LOG_TAG).i("获取课程介绍页数据" + " 为空")
                    }
                }) { e ->
                if (e is EmptyDataException) {
                    // A failure flag from any of the three responses arrives here with the
                    // server's message; every other error is shown as a network error.
                    courseWrapperLiveData.setError(e.message)
                } else {
                    courseWrapperLiveData.setNetError()
                }

                Timber.tag(LOG_TAG).e(e, "获取课程介绍页数据" + " 失败")
            }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    private fun getCourseIntroObserver(): Observable<CourseIntroWrapper> {
        val service = CourseApiService(getApplication())
        // zip emits only once all three calls have emitted, and errors as soon as any one of them
        // errors.
        return Observable.zip(
            service.getNormalCourseDetail(courseId),
            service.getTeacherIntroDetail(courseId),
            service.getCourseLessonDetail(courseId)
        ) { courseDetail, teacherDetail, lessonDetail ->
            if (!courseDetail.isSuccess) {
                throw EmptyDataException(courseDetail.msg)
            }
            if (!teacherDetail.isSuccess) {
                throw EmptyDataException(teacherDetail.msg)
            }
            if (!lessonDetail.isSuccess) {
                throw EmptyDataException(lessonDetail.msg)
            }

            CourseIntroWrapper(courseDetail.data, teacherDetail.data, lessonDetail.data)
        }
    }
}
