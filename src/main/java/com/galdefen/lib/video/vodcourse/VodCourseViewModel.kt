/*
 * Loads a video-on-demand lesson's playback permission, the course's lesson list, interactive
 * prompts and timed questions, and reports watch progress, publishing results through LiveData
 * holders. getVodUrl checks permission, and on success starts getVodResource, which fetches a
 * question URL and passes it to getQuestion to fill questionData and questionPusher.
 * getVodInteractData builds interactSet, which checkHasInteract later matches against playback
 * progress, so it must finish before those checks can return true. The Rx requests run on the io
 * scheduler and deliver on the main thread, except uploadProgress, which sets no schedulers.
 */
package com.galdefen.lib.video.vodcourse

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.HttpResultException
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.MergedVideoPointLiveData
import com.galdefen.lib.video.PlayProgressChangeMessage
import com.galdefen.lib.video.answersheet.QuestionList
import com.galdefen.lib.video.answersheet.VideoQuestionPusher
import com.galdefen.lib.video.videoPoint.VodInteractContent
import com.galdefen.lib.video.vodcourse.RequestBody.VodInteractRequestBody

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

private const val LOG_TAG = "点播视频课程"

class VodCourseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Goes to loading, then to data holding either Allow or Denied, or to an error state when
     * getVodUrl fails.
     */
    internal val vodPermissionLiveData = LiveViewData<VodPermission>()
    val mergedVideoPointLiveData = MergedVideoPointLiveData()

    val questionData = MutableLiveData<List<QuestionList.Question>?>()
    val vodAllDetailData = LiveViewData<List<VodAllDetail>?>()
    val vodInteractlData = LiveViewData<List<VodInteractContent>?>()
    /**
     * Push times converted to Int from the last successful interact response and read by
     * checkHasInteract; being a set, repeated times collapse to one entry.
     */
    private val interactSet = HashSet<Int>()
    val questionPusher = VideoQuestionPusher()

    fun getVodUrl(
        courseId: String,
        lessonId: String
    ) {
        // Blank ids return before setLoading, so observers keep whatever state they already had.
        if (lessonId.isBlank() || courseId.isBlank()) {
            return
        }

        vodPermissionLiveData.setLoading()

        val userManager = UserManager.getInstance(getApplication())
        val params = VodCourseApiService.VodParams(courseId, lessonId, userManager.userId)
        VodCourseApiService(getApplication())
            .getVodDetail(params)
            .map<VodPermission> {
                // The resource and question fetch starts here, on the io thread inside map, before
                // the Allow result reaches observers.
                if (it.isSuccess) {
                    getVodResource(lessonId)
                    VodPermission.Allow(it.data!!)
                } else if (it.code == "A00030") { //无权限
                    // blockingGet is used because map already runs on the io thread, so the sales
                    // lookup happens in sequence before a Denied value is built.
                    val wechatResult =
                        CourseApiService(getApplication())
                            .getSalesWechat(CourseApiService.SalesParams(courseId))
                            .blockingGet()
                    if (wechatResult.isSuccess) {
                        VodPermission.Denied(wechatResult.data!!)
                    } else {
                        // A failed sales lookup becomes an HttpResultException, so the error
                        // branch shows the server's message rather than a network error.
                        throw HttpResultException(wechatResult)
                    }
                } else {
                    throw HttpResultException(it)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.tag("点播视频课程").i(it.toString())
                    vodPermissionLiveData.setData(it)
                },
                {
                    Timber.tag("点播视频课程").e(it, "获取播放地址失败")
                    // Only HttpResultException from either server reply gives setError with its
                    // message; any other throwable, including a null data payload on success, is
                    // shown as a network error.
                    if (it is HttpResultException) {
                        vodPermissionLiveData.setError(it.message)
                    } else {
                        vodPermissionLiveData.setNetError()
                    }
                }
            )
    }

    fun getVodAllDetail(courseId: String) {
        vodPermissionLiveData.setLoading()

        val userManager = UserManager.getInstance(getApplication())
        val body = VodCourseApiService.VodDetailRequestBody(
            courseId,
            userManager.userId.toString()
        )

        VodCourseApiService(getApplication())
            .getAllVodDetail(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> result?.let { vodAllDetailData.setData(it.data) } },
                { throwable ->
                    vodAllDetailData.setNetError()
                    Timber.tag("点播视频课程").e(throwable, "获取课节失败")
                }
            )
    }


    fun getVodInteractData(lessionId: String) {
        vodInteractlData.setLoading()
        val userId = UserManager.getInstance(getApplication()).userId
        val body = VodInteractRequestBody(userId, lessionId)
        VodCourseApiService(getApplication())
            .postVodInteractResource(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    vodInteractlData.setData(result.data?.content)
                    // Cleared only on success, so a failed request leaves the previous lesson's
                    // push times in place.
                    interactSet.clear()
                    result.data?.content?.forEach {
                        with(it) {
                            // Items with a null pushTime are skipped; the stored Int is what
                            // checkHasInteract compares progress against.
                            pushTime?.toInt()?.run {
                                interactSet.add(this)
                                Timber.tag("点播视频课程").d("pushTime :$this")
                            }
                        }
                    }
                },
                { throwable ->
                    vodInteractlData.setNetError()
                    Timber.tag("点播视频课程").e(throwable, "获取互动答题失败")
                }
            )
    }

    /**
     * duration is not sent to the server; it only travels in the EventBus message. retry(3)
     * resubscribes on errors, giving up to four attempts, while a non-success reply counts as a
     * normal result and is not retried.
     */
    fun uploadProgress(courseId: String, lessonId: String, cPosition: Long, duration: Long) {
        CourseApiService(getApplication())
            .updateLessonProgress(
                CourseApiService.LessonProgressParams(
                    getUserManager().userId,
                    courseId,
                    lessonId,
                    cPosition
                )
            )
            .retry(3L)
            .subscribe(object : SingleObserver<HttpResult<String?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(stringHttpResult: HttpResult<String?>) {
                    if (stringHttpResult.isSuccess) {
                        Timber.tag("上传录播课播放记录").i("上传播放记录成功")
                        // Posted only after the server reports success, so subscribers never see
                        // unsaved progress.
                        EventBus.getDefault().post(
                            PlayProgressChangeMessage(courseId, lessonId, cPosition, duration)
                        )
                    } else {
                        Timber.tag("上传录播课播放记录").i("上传播放记录失败 $stringHttpResult")
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag("上传录播课播放记录").e(e)
                }
            })
    }


    /**
     * subscribeOn works the same wherever it sits in the chain, so the request still runs on io
     * and the result arrives on main after observeOn.
     */
    private fun getVodResource(lessonId: String) {
        VodCourseApiService(getApplication())
            .getVodCourseResource(lessonId)
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val data = result.data
                if (!result.isSuccess) {
                    Timber.tag("点播视频课程").e("获取录播课资源" + "失败,${result.msg}")
                } else if (data == null) {
                    Timber.tag("点播视频课程").e("获取录播课资源" + "失败,为空")
                } else {
                    val questionUrl = data.questionUrl
                    // With no question URL, questionData and questionPusher keep their previous
                    // values.
                    if (questionUrl.isNullOrEmpty()) {
                        Timber.tag("点播视频课程").i("没有配置题目资源")
                    } else {
                        getQuestion(questionUrl)
                    }
                    // 记录日志
                    Timber.tag("点播视频课程").i("获取录播课资源" + "成功,data:${data}")
                }
            }, { e ->
                Timber.tag("点播视频课程").e(e, "获取录播课资源" + "失败,网络错误")
            })
    }


    private fun getQuestion(url: String) {
        val action = "请求题目"
        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared, so writing questionData.value here is on the main thread.
        viewModelScope.launch {
            try {
                val rsp = CourseApiService(getApplication())
                    .getTimedQuestion(url)
                val questionList = rsp.data?.content
                Timber.tag(LOG_TAG).i("$action,题目数量:${questionList?.size}")
                questionData.value = questionList
                // A missing content list gives questionData null but the pusher an empty list.
                questionPusher.setQuestions(questionList ?: emptyList())
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, action)
                // The pusher is left unchanged on failure, so it may still hold questions set
                // earlier.
                questionData.value = null
            }
        }
    }

    /**
     * Requires an exact match: with a push time of 120, only progress 120 returns true, while 119
     * or 121 return false.
     */
    fun checkHasInteract(progress: Int): Boolean {
        Timber.tag(LOG_TAG).d("progress :$progress，pushTimeSet:$interactSet")
        return interactSet.contains(progress)
    }
}
