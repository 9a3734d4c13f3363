/*
 * Loads a course's lesson list and publishes its loading, data, empty, error or network-error
 * state through courseLiveViewData. getLessonData runs the request on the io scheduler and
 * delivers the result on the main thread. Its subscription goes into a shared CompositeDisposable,
 * which onCleared clears when the view model is cleared.
 */
package com.galdefen.business.course.intro

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.business.course.CourseApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WholeViewModel(application: Application) : AndroidViewModel(application) {

    val courseLiveViewData = LiveViewData<CourseLessonList>()

    private val disposables = CompositeDisposable()

    /**
     * The service is built on first use, against the host that HostConfigManager returns at that
     * moment.
     */
    private val apiService by lazy {
        RetrofitProvider.getInstance(getApplication<Application>()).getServiceKt(
            HostConfigManager.getHostConfig().httpHost,
            CourseApiService::class.java
        )
    }

    fun getLessonData(courseId: String) {
        // Loading is set before the request starts, so observers see that state first.
        courseLiveViewData.setLoading()
        disposables.add(apiService.getCourseLessonDetail(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val data = result.data
                // A failed result reports its msg even if data is present. A successful result
                // with null data becomes the empty state.
                if (!result.isSuccess) {
                    //请求服务器失败
                    courseLiveViewData.setError(result.msg)
                } else if (data != null) {
                    //请求服务器成功且数据正确
                    courseLiveViewData.setData(data)
                } else {
                    //请求服务器成功但是数据错误
                    courseLiveViewData.setEmpty()
                }
            }, {
                //请求服务器失败
                Timber.tag("全部课程")
                    .e("请求全部课程数据")
                // Any error thrown by the stream ends here as a network error, not a server error.
                courseLiveViewData.setNetError()
            }))
    }

    override fun onCleared() {
        // Clearing disposes of a pending request, so no state is set after the view model is
        // cleared.
        disposables.clear()
        super.onCleared()
    }


}
