/*
 * A view model for the home screen that loads data over the network and publishes the results to
 * observers through LiveData holders. loadData merges the home entity with the slideshow banner,
 * getLivingState fetches red-dot information, and getCourseRemind fetches and filters the lesson
 * reminders for the current day. reportDeviceInfo sends device identifiers and only logs the
 * outcome. None of the subscriptions are stored, so repeated calls start independent requests.
 */
package com.galdefen.recite.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.device.DeviceUniqueIdProvider
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.business.course.CourseApiService
import com.galdefen.business.course.CourseApiService.LessonWrapper
import com.galdefen.recite.AppApiService
import com.galdefen.recite.RedDot
import com.galdefen.recite.main.home.HomeEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Goes from loading to either data or an error state, driven only by loadData.
     */
    val liveViewData: LiveViewData<HomeEntity> = LiveViewData()
    val courseRemindViewData: LiveViewData<List<LessonWrapper>> = LiveViewData()

    /**
     * Built once, using the HTTP host configured when the view model is created; getCourseRemind
     * looks up the host again on each call instead.
     */
    internal val apiService: AppApiService =
        RetrofitProvider.getInstance(getApplication())
            .getServiceKt(
                HostConfigManager.getHostConfig().httpHost,
                AppApiService::class.java)

    val redDotLiveData: MutableLiveData<RedDot> = MutableLiveData()
    fun loadData() {
        liveViewData.setLoading()
        // A failed home response only sets an error here. The chain still goes on to the banner
        // request, and a later setData can replace that error.
        apiService.getHomeEntity().doOnSuccess {
            if (!it.isSuccess) {
                liveViewData.setError("请求失败")
            }
        }.flatMap { homeEntity ->
            apiService.getHomeSlideshowBanner().doOnSuccess {
                if (!it.isSuccess) {
                    liveViewData.setError("请求失败")
                }
            }.map {
                // Combines both responses: the home data is copied with its banner replaced by the
                // converted slideshow data.
                homeEntity.data?.copy(banner = it.data?.convertBannerData())
            }
        }?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ homeEntity ->
                if (homeEntity!=null) {
                    liveViewData.setData(homeEntity)
                } else {
                    // Reached when the merged entity is null, such as when the home response
                    // carried no data.
                    liveViewData.setError("请求失败")
                }
            }, { throwable ->
                Timber.tag("首页").e(throwable)
                liveViewData.setNetError()
            })
    }

    fun getLivingState() {
        apiService.getRedDotInfo(getUserManager().userId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ it ->
                if (it.isSuccess) {
                    redDotLiveData.value = it.data!!
                } else Timber.e("获取直播状态失败")
            },
                {
                    Timber.e("获取直播状态失败$it")
                })

    }

    fun getCourseRemind() {
        // Starts in the empty state. Only a non-empty content list changes it to data, and only a
        // thrown error changes it to OTHER_ERROR; an unsuccessful response leaves it empty.
        courseRemindViewData.setState(ViewState.EMPTY)
        RetrofitProvider.getInstance(getApplication())
                .getServiceKt(HostConfigManager.getHostConfig().httpHost, CourseApiService::class.java)
                .getCourseRemind(getTimesMorning(true), getTimesMorning(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val content = it.data?.content
                        // The filtered list can still be empty if no wrapper passes the filter.
                        if (content != null && content.isNotEmpty()) {
                            // 只保留 type 为 1 且课程状态为 1 或 2 的课程
                            courseRemindViewData.setData(content.filter { wrapper: LessonWrapper ->
                                wrapper.type == 1 && wrapper.lesson != null &&
                                    (wrapper.lesson?.lessonState == 1 || wrapper.lesson?.lessonState == 2)
                            })
                        }
                    }
                }, {
                    courseRemindViewData.setState(ViewState.OTHER_ERROR)
                })
    }

    /*
       * 获取当天（morning 为 false 时为次日）0点0分时间戳毫秒
       */
    private fun getTimesMorning(morning: Boolean): Long {
        val cal: Calendar = Calendar.getInstance()
        // A lenient Calendar rolls hour 24 over to midnight of the next day. For example, at 15:30
        // this gives today at 00:00 when morning is true and tomorrow at 00:00 when it is false,
        // which together bound one day.
        cal.set(Calendar.HOUR_OF_DAY, if (morning) 0 else 24)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.getTimeInMillis()
    }

    fun reportDeviceInfo(hasPermission: Boolean = true) {
        // Without permission, the three permission-gated IDs are sent as empty strings, but oaid
        // is always read.
        val imei = if (hasPermission) DeviceUniqueIdProvider.getDeviceId(getApplication()) else ""
        val androidId = if (hasPermission) DeviceUniqueIdProvider.getMd5EncodeAndroidId(getApplication()) else ""
        val openUdid = if (hasPermission) DeviceUniqueIdProvider.openUdid ?: "" else ""
        val oaid = DeviceUniqueIdProvider.oaid
        val params = CourseApiService.DeviceUniqueIdParams(androidId, openUdid, imei, oaid)
        val tag = "上报设备号"
        apiService
            .reportOceanEngineData(params)
            .subscribeOn(Schedulers.io())
            .retry(3)
            .subscribe({
                // Success is logged only if imei or oaid is non-empty; otherwise even a successful
                // response is logged as a failure.
                if (it.isSuccess && (imei.isNotEmpty() || oaid.isNotEmpty())) {
                    Timber.tag(tag).d("${tag}成功,$params")
                } else {
                    Timber.tag(tag).d("${tag}失败,${it.msg}或id为空")
                }
            }, {
                Timber.tag(tag).d(it, "${tag}失败")
            })
    }
}
