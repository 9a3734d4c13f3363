/*
 * Loads home-screen recommended courses and publishes loading, data or error state through
 * coursesLiveViewData. getData fetches the course type list, requests the course list of each
 * type, flattens every entry and posts the combined list on the main thread. The returned
 * Disposable lets the caller cancel the chain.
 */
package com.galdefen.business.course.recommend

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.business.course.CourseApiService
import com.galdefen.business.course.CourseListItemEntity
import com.galdefen.business.course.CourseType
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

class CourseViewModel(application: Application) : AndroidViewModel(application) {
    val coursesLiveViewData = LiveViewData<List<CourseListItemEntity>>()

    /**
     * 拉取首页推荐课程数据
     */
    fun getData(): Disposable {
        // Loading state is published before the request starts, so observers see it even if the
        // chain fails at once.
        coursesLiveViewData.setLoading()
        val courseService = RetrofitProvider.getInstance(getApplication<Application>())
            .getService(HostConfigManager.getHostConfig().httpHost, CourseApiService::class.java)
        return courseService
            .getCourseTypeList()
            .flatMapPublisher<CourseType> { result: HttpResult<List<CourseType>> ->
                val data = result.data
                // A success with 2 or fewer types also goes to the error branch; data!! throws on
                // a successful result with null data, which reaches the error callback too.
                if (result.isSuccess && data!!.size > 2) {
                    Flowable.fromIterable<CourseType>(data)
                } else {
                    Flowable.error<CourseType>(RuntimeException("请求课程类型列表失败 "))
                }
            }
            .map {
                // blockingGet inside map runs the per-type requests one after another on the
                // upstream thread, not in parallel; any single failure ends the whole chain.
                return@map courseService.getCourseList(it.id)
                    .map<List<CourseListItemEntity>> {
                        if (!it.isSuccess) {
                            throw RuntimeException(it.msg)
                        } else {
                            // Flattens the nested data lists of each returned type into one list
                            // for this course type.
                            return@map it.data!!.types.flatMap { it.data }
                        }
                    }.blockingGet()
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // toList gives one list per course type; flatten joins them in type order.
                coursesLiveViewData.setData(it.flatten())
            }, {
                // Every failure, from type list or any course list, shows the same retry message.
                coursesLiveViewData.setNetError("网络错误,请重试")
                Timber.e(it, "获取首页课程推荐失败")
            })
    }
}
