/*
 * Loads the current user's courses from the configured HTTP host and publishes loading, empty,
 * data, error or network-error states through myCourseLiveViewData. Each loadCourseData call sets
 * loading first and then one of the other states once the request ends. Its subscription stays in
 * disposables until the view model is cleared.
 */
package com.galdefen.recite.main.course

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.business.course.CourseApiService
import com.galdefen.business.course.MyKebiaoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CourseTabViewModel(application: Application) : AndroidViewModel(application) {
    val myCourseLiveViewData = LiveViewData<List<MyKebiaoBean.DataBean>>()
    private val disposables = CompositeDisposable()

    fun loadCourseData() {
        myCourseLiveViewData.setLoading()
        // Results are observed on the main thread, so every state setter below runs there.
        disposables.add(RetrofitProvider.getInstance(getApplication())
            .getService(
                HostConfigManager.getHostConfig().httpHost,
                CourseApiService::class.java
            )
            .getMyCourse(CourseApiService.MyCourseParams(id = getUserManager().userId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This fixed message is checked before isSuccess, so it maps to the empty state
                // whatever the success flag says.
                if (it.msg == "您还没有选择课程") {
                    myCourseLiveViewData.setEmpty()
                } else if (it.isSuccess) {
                    // A successful reply with null or empty data also counts as empty, which lets
                    // the non-null assertion below hold.
                    if (it.data.isNullOrEmpty()) {
                        myCourseLiveViewData.setEmpty()
                    } else {
                        myCourseLiveViewData.setData(it.data!!)
                    }
                } else {
                    myCourseLiveViewData.setError(it.msg)
                }
            }, {
                myCourseLiveViewData.setNetError("网络错误")
            }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
