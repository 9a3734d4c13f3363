/*
 * Calls the course API for free-course enrollment and for the course seller's WeChat information.
 * Each call uses a fresh CourseApiService built from the Application. registerCourse returns a
 * LiveViewData at once, set to loading. When the Single completes on the main thread, it moves
 * that LiveViewData to data, error or network error. getTeacherWechatId only logs its outcome.
 * Neither method stores the Disposable it receives.
 */
package com.galdefen.business.course.enroll

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.business.course.CourseApiService
import com.galdefen.business.course.SellWechat
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class EnrollViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val LOG_TAG = "报名课程"
    }

    private fun getApiService(): CourseApiService {
        val application = getApplication<Application>()
        return CourseApiService(application)
    }

    /**
     * courseId and location are passed unchanged in the request body object.
     */
    fun registerCourse(courseId: Int,location:String): LiveViewData<EnrollCourseResult> {
        val data = LiveViewData<EnrollCourseResult>()
        // Loading is set before subscribing, so observers see it before any result.
        data.setLoading()
        getApiService().registerFreeCourse(
            CourseApiService.RegisterCourseParam(courseId, location)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<EnrollCourseResult>> {
                override fun onSuccess(t: HttpResult<EnrollCourseResult>) {
                    val result = t.data
                    // Both the success flag and non-null data are required. A successful response
                    // with null data is treated as an error.
                    if (result != null && t.isSuccess) {
                        Timber.tag(LOG_TAG).i("报名课程成功,请求日历权限")
                        data.setData(result)
                    } else {
                        Timber.tag(LOG_TAG).e("报名课程失败，" + t.msg)
                        data.setError()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                // A thrown failure, such as a transport error, gives a network error with a fixed
                // message, unlike a server-rejected result, which gives setError.
                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "报名课程失败")
                    data.setNetError("请求失败")
                }
            })
        return data
    }

    /**
     * The seller result is not exposed to callers; only its message is logged.
     */
    internal fun getTeacherWechatId(courseId: String) {
        val action = "获取老师微信"
        getApiService().getCourseSellerWechat(courseId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<SellWechat>> {
                override fun onSuccess(t: HttpResult<SellWechat>) {
                    Timber.tag(LOG_TAG).d("$action,${t.msg}")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, action)
                }
            })
    }


}
