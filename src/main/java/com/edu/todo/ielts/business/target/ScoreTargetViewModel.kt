/*
 * Holds the state of a score-target registration screen and runs its two network calls. Header
 * visibility, skip and progress reach the view through LiveData posts. userInfo is one mutable
 * TargetUserInfo shared by both calls: getRecommendCourseList reads its historyScore to choose the
 * query, and saveUserInfo sends it as the request body. Both calls subscribe on the io scheduler
 * and deliver on the main thread. A successful save broadcasts UpdateTargetMessage over EventBus.
 */
package com.edu.todo.ielts.business.target

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ScoreTargetViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The service is built lazily, so the host is read from HostConfigManager at the first network
     * call rather than when the ViewModel is created.
     */
    private val scoreTargetApiService by lazy {
        RetrofitProvider.getInstance(application.applicationContext)
            .getService(HostConfigManager.getHostConfig().getHttpHost(), ScoreTargetApiService::class.java)
    }

    internal val recommendCourseLiveData = LiveViewData<ScoreTargetApiService.RecommendCourseList>()

    /**
     * 是否显示头部布局
     */
    val headerLiveData = MutableLiveData<Boolean>()

    /**
     * 跳过设置目标分数
     */
    val skipLiveData = MutableLiveData<Boolean>()

    /**
     * 流程进度
     */
    val progressLiveData = MutableLiveData<Int>()

    internal val userInfo = ScoreTargetApiService.TargetUserInfo(null, null, null, null, null, null)

    fun changeHeaderLayoutVisibility(isShow: Boolean) {
        headerLiveData.postValue(isShow)
    }

    /**
     * Set score target screen, skip
     */
    fun skipScoreSetScoreTarget() {
        skipLiveData.postValue(true)
    }

    /**
     * Update progress for user info
     */
    fun updateProgress(progress: Int) {
        // A value outside 0..100, such as 120 or -1, is dropped without notice, and observers keep
        // the last progress that was posted.
        if (progress in 0..100) {
            progressLiveData.postValue(progress)
        }
    }

    fun getRecommendCourseList() {
        // labelCode is 2 when historyScore is still null and 1 once it is set, so calling this
        // before or after the score is filled in gives different lists. location is always 1.
        scoreTargetApiService.getRegisterRecommendCourses(if (userInfo.historyScore == null) 2 else 1, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<HttpResult<ScoreTargetApiService.RecommendCourseList>> {

                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: HttpResult<ScoreTargetApiService.RecommendCourseList>) {
                    if (t.isSuccess) {
                        // A success with null data becomes the empty state rather than an error.
                        t.data?.let {
                            recommendCourseLiveData.setData(it)
                        } ?: let {
                            recommendCourseLiveData.setEmpty()
                        }
                    } else {
                        recommendCourseLiveData.setError("获取更多课程失败")
                    }
                }

                // A transport failure goes to the net-error state, which is kept apart from the
                // server-reported failure handled above.
                override fun onError(e: Throwable) {
                    recommendCourseLiveData.setNetError("获取更多课程失败")
                }
            })
    }

    fun saveUserInfo() {
        // retry(3) resubscribes up to three more times on an error, giving at most four attempts
        // before onError. A failure reported inside HttpResult is not retried.
        scoreTargetApiService.saveRegisterInfo(userInfo)
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<HttpResult<Any>> {

                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: HttpResult<Any>) {
                    // A result that is not a success is dropped without logging, and only a
                    // success posts the event.
                    if (t.isSuccess) {
                        EventBus.getDefault().post(UpdateTargetMessage())
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag("").e(e, "保存信息失败")
                }
            })
    }
}
