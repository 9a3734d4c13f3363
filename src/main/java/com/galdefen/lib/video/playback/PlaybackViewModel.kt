/*
 * Holds the state of a lesson replay screen: playback permission, pane layout, chat and
 * answer-sheet lists, replay resources and timed questions. getPlaybackParams fetches playback
 * details on an io thread and publishes one of three outcomes into playbackPermissionLiveData:
 * Allow, Denied carrying sales contact data, or an error. On Allow it also starts a
 * LessonRecordEvent. getPlaybackResource separately loads the replay resource; when that resource
 * names a question URL, getQuestion fetches the questions in viewModelScope and feeds both
 * questionData and questionPusher. updateProgress uploads the play position and announces success
 * on EventBus.
 */
package com.galdefen.lib.video.playback

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.net.HttpResultException
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.PlayProgressChangeMessage
import com.galdefen.lib.video.answersheet.QuestionList
import com.galdefen.lib.video.answersheet.VideoQuestionPusher
import com.galdefen.lib.video.datastatstics.Lesson
import com.galdefen.lib.video.datastatstics.LessonRecordEvent
import com.galdefen.lib.video.datastatstics.LessonType
import com.galdefen.lib.video.livechat.BaseQuestionItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Log tag shared by the permission, resource and question requests; updateProgress logs under its
 * own tag.
 */
private const val LOG_TAG = "直播回放"

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 播放地址相关LiveData
     */
    // 播放地址
    val playbackPermissionLiveData = LiveViewData<PlaybackPermission>()

    /**
     * ui状态相关数据
     */
    // 是否全屏
    val isFullScreenLiveData = MutableLiveData(false)
    // 视频和PPT位置状态，初始为：视频小，PPT大
    val videoDocTypeLiveData = MutableLiveData(VideoDocType.DOC_LARGE_VIDEO_SMALL)

    /**
     * 埋点相关
     */
    var lessonRecordEvent: LessonRecordEvent? = null
    /**
     * 聊天相关
     */
    val liveChatList = ArrayList<LiveMessageItem>()
    var liveChatUserId = MutableLiveData<String>()

    /**
     * 答题卡相关
     */
    val questionList = ArrayList<BaseQuestionItem>()

    /**
     * 回放资源相关
     */
    private val playBackLiveData = MutableLiveData<PlaybackResource>()
    /**
     * Read-only view of playBackLiveData, which is set on the main thread only after a successful
     * response with non-null data.
     */
    val playbackLiveData: LiveData<PlaybackResource>
        get() = playBackLiveData

    /**
     * Set only by getQuestion; it is null both when the question request throws and when its
     * response carries no content.
     */
    val questionData = MutableLiveData<List<QuestionList.Question>?>()
    val questionPusher = VideoQuestionPusher()

    /**
     * 切换大小视图
     */
    fun toggleSmallAndLarge() {
        // Only the two states that have a small pane swap. The OFF states and a null value stay
        // unchanged, so VIDEO_LARGE_DOC_OFF remains VIDEO_LARGE_DOC_OFF.
        when (videoDocTypeLiveData.value) {
            VideoDocType.VIDEO_LARGE_DOC_SMALL -> videoDocTypeLiveData.value = VideoDocType.DOC_LARGE_VIDEO_SMALL
            VideoDocType.DOC_LARGE_VIDEO_SMALL -> videoDocTypeLiveData.value = VideoDocType.VIDEO_LARGE_DOC_SMALL
            else -> {
            }
        }
    }

    /**
     * 获取直播回放参数
     *
     * @param courseId 课程ID
     * @param lessonId 课节ID
     */
    fun getPlaybackParams(courseId: String, lessonId: String) {
        // Marks the loading state before the request, so observers can show progress until setData
        // or an error state replaces it.
        playbackPermissionLiveData.setLoading()
        PlayBackApiService(getApplication())
            .getPlaybackDetail(
                PlayBackApiService.PlaybackParams(
                    courseId,
                    lessonId,
                    getUserManager().userId.toString()
                )
            )
            .map {
                // Only the first element of the returned list is used. An empty list makes first()
                // throw, which reaches the error callback as a non-HttpResultException and is
                // shown as a network error.
                if (it.isSuccess) {
                    // Tracking starts inside map, so it runs on the io thread and only when
                    // permission is allowed.
                    startTrack(courseId, lessonId, it.data!!.first().lessonName.orEmpty(), it.data!!.first())
                    PlaybackPermission.Allow(it.data!!.first())
                } else if (it.code == "A00030"){
                    // For this response code, the sales contact request runs synchronously with
                    // blockingGet on the same io thread. Its failure is rethrown so that the error
                    // callback shows the server message.
                    PlaybackPermission.Denied(
                        CourseApiService(getApplication()).getSalesWechat(CourseApiService.SalesParams(courseId))
                            .blockingGet().let {sales->
                                if (sales.isSuccess) {
                                    sales.data!!
                                } else {
                                    throw HttpResultException(sales)
                                }
                            }
                    )
                } else {
                    // Any other failure code becomes an HttpResultException, so the error callback
                    // shows the server message instead of the network error state.
                    throw HttpResultException(it)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.tag(LOG_TAG).i(it.toString())
                playbackPermissionLiveData.setData(it)
            }, {
                Timber.tag(LOG_TAG).e(it, "获取播放地址失败")
                // An HttpResultException means the server answered with a failure; any other
                // throwable, including a transport error from the blocking sales call, is treated
                // as a network error.
                if (it is HttpResultException) {
                    playbackPermissionLiveData.setError(it.message)
                } else {
                    playbackPermissionLiveData.setNetError()
                }
            })
    }

    /**
     * 开始学习时间统计，需要在拿到播放地址以后调用
     */
    private fun startTrack(
        courseId: String,
        lessonId: String,
        lessonTitle: String,
        playBackDetail: PlaybackDetail
    ) {
        // Replaces any previous event, so calling getPlaybackParams again starts a fresh record;
        // the old event is not stopped here.
        lessonRecordEvent = LessonRecordEvent(
            Lesson(
                lessonId,
                lessonTitle,
                LessonType.PLAYBACK,
                courseId,
                playBackDetail.courseName,
                playBackDetail.courseCategoryDesc,
                playBackDetail.courseTypeId,
            )
        )
        lessonRecordEvent!!.start()
    }

    /**
     * 上传播放进度
     */
    fun updateProgress(courseId: String, lessonId: String, position: Long, duration: Long){
        // The upload sends the user ID, the lesson and the position. Duration is not uploaded and
        // only travels in the EventBus message.
        CourseApiService(getApplication()).updateLessonProgress(
            CourseApiService.LessonProgressParams(
                getUserManager().userId,
                courseId,
                lessonId,
                position
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribe({
                // A failed request is resubscribed up to three times before the error callback
                // logs it. A server-side failure code is only logged and posts nothing.
                if (it.isSuccess) {
                    Timber.tag("直播回放页面").i("上传播放记录成功")
                    // Other components learn of the new position only through this event, which is
                    // posted after a successful upload.
                    EventBus.getDefault().post(
                        PlayProgressChangeMessage(courseId, lessonId, position, duration)
                    )

                } else {
                    Timber.tag("直播回放页面").i("上传播放记录失败 $it")
                }
            }, {
                Timber.tag("直播回放页面").i(it, "上传播放记录失败")
            })
    }

    /**
     * Loads replay resources independently of getPlaybackParams. Failures are only logged and
     * leave playbackLiveData and the questions untouched.
     */
    fun getPlaybackResource(lessonId: String) {
        PlayBackApiService(getApplication()).getPlaybackResource(lessonId)
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    val data = it.data
                    if (!it.isSuccess) {
                        Timber.tag(LOG_TAG)
                            .e("获取回放资源" + "失败," + it.msg)
                    } else if (data == null) {
                        Timber.tag(LOG_TAG)
                            .e("获取回放资源" + "失败,为空")
                    } else {
                        playBackLiveData.value = data
                        // Questions are fetched only after the resource is published, and only
                        // when it names a non-empty question URL.
                        val questionUrl = data.questionUrl
                        if (questionUrl.isNullOrEmpty()) {
                            Timber.tag(LOG_TAG).i("没有配置题目资源")
                        } else {
                            getQuestion(questionUrl)
                        }
                        Timber.tag(LOG_TAG)
                            .i("获取回放资源" + "成功,data:" + data)
                    }
                },
                {
                    Timber.tag(LOG_TAG).e(it, "获取回放资源" + "失败,网络错误")
                }
            )
    }

    private fun getQuestion(url: String) {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared, and
        // the LiveData assignments run on the main dispatcher.
        viewModelScope.launch {
            val action = "请求题目"
            try {
                val resp = CourseApiService(getApplication()).getTimedQuestion(url)
                val list = resp.data?.content
                Timber.tag(LOG_TAG).i(action + ",题目数量:${list?.size}")
                questionData.value= list
                // When content is missing, the pusher gets an empty list while questionData gets
                // null. On an exception the pusher keeps its previous questions.
                questionPusher.setQuestions(list?: emptyList())
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e,action)
                questionData.value = null
            }
        }
    }
}
