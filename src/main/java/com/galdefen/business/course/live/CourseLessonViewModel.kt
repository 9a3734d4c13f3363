/*
 * Loads one course's lesson detail from the course API and publishes it through a LiveViewData
 * holder, which moves from loading to data, a server error or a network error, with results
 * handled on the main thread.
 */
package com.galdefen.business.course.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserId
import com.galdefen.business.course.CourseApiService
import com.galdefen.business.course.CourseLessonDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class CourseLessonViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The activity observes this holder, and each getCourseVideoList call first puts it back into
     * the loading state.
     */
    val lessonListViewData: LiveViewData<CourseLessonDetail> = LiveViewData()

    fun getCourseVideoList(courseId: String) {
        lessonListViewData.setLoading()
        val courseApi: CourseApiService = RetrofitProvider.getInstance(getApplication())
                .getService(AppConfig.getInstance().appHost, CourseApiService::class.java)
        // The request pairs the current user's id with the given course id.
        courseApi.getCourseVideoList(CourseApiService.CourseLessonParams(getUserId(this), courseId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                   if (result.isSuccess) {
                       lessonListViewData.setData(result.data!!)
                   } else {
                       // A response marked unsuccessful shows its server message instead of data.
                       lessonListViewData.setError(result.msg)
                   }
                }, { e ->
                    Timber.tag(TAG).d(e, "获取课程详细信息")
                    lessonListViewData.setNetError()
                })
    }
}

private const val TAG = "课程详情"
