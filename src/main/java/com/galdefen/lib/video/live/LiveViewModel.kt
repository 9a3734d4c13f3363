/*
 * Holds the state of a live lecture room screen and runs its network and SDK calls. login stores
 * the course and live ids and fetches room info through LiveApiService. loginCCLive then logs into
 * DWLive with that info, and loginLiveStateData reports loading, data or error for the whole
 * chain. login also loads the assistant and restores the input drafts, which live in companion
 * maps keyed by courseId_liveId so they outlive one ViewModel and are written back in onCleared.
 * Several requests register their subscriptions in one CompositeDisposable that onCleared
 * disposes, and smallWindowVisible merges the live status with the small-window toggle.
 */
package com.galdefen.lib.video.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.google.gson.JsonObject
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.AppExecutors
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.datastatstics.Lesson
import com.galdefen.lib.video.datastatstics.LessonRecordEvent
import com.galdefen.lib.video.datastatstics.LessonType
import com.galdefen.lib.video.live.assistant.AssistantData
import com.galdefen.lib.video.livechat.BaseQuestionItem
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Each request builds a new LiveApiService from getApplication(), so no service instance is held
 * between calls.
 */
class LiveViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Tag used for every Timber error log in this class except the room-info debug line.
         */
        private const val LOG_TAG = "直播间"

        //  按course和id区分保存输入框草稿
        private val inputDraftStore = mutableMapOf<String, String?>()
        /**
         * Both maps are companion-level, so every LiveViewModel in the process shares them; values
         * may be null because they are copied from nullable LiveData values in onCleared.
         */
        private val inputQuestionDraftStore = mutableMapOf<String, String?>()
    }

    /**
     * Collects subscriptions from login, product, display-config and assistant requests so
     * onCleared can cancel them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only after a successful DWLive login; until then it is null and sendQuestion skips
     * its click tracking.
     */
    var lessonRecordEvent: LessonRecordEvent? = null
        private set

    /**
     * 登录直播间状态
     */
    val loginLiveStateData = LiveViewData<LiveRoomInfo2>()

    /**
     * 是否是竖屏
     */
    private val _isPortrait = MutableLiveData<Boolean>(true)

    /**
     * Exposed read-only; changes go through setIsPortrait.
     */
    fun isPortrait(): LiveData<Boolean> = _isPortrait

    /**
     * Writes only when the value differs, so observers are not notified again for the same
     * orientation.
     */
    fun setIsPortrait(portrait: Boolean) {
        if (_isPortrait.value != portrait) {
            _isPortrait.value = portrait
        }
    }

    /**
     * 视频是否占主屏，不占即台书占主屏
     */
    val videoMainWindow = MutableLiveData<Boolean>(false)

    /**
     * 小窗是否开启状态
     */
    val smallWindowOpen = MutableLiveData(SmallWindowOpen(true, false))

    /**
     * Only opened is read by smallWindowVisible; actionByClick is carried for other observers of
     * smallWindowOpen.
     */
    data class SmallWindowOpen(var opened: Boolean, var actionByClick: Boolean)

    data class SmallWindowVisible(
        var opened: Boolean,
        var living: Boolean,
    ) {
        // True only when both flags hold, e.g. opened=true and living=false gives false.
        val visible: Boolean
            get() = opened && living
    }

    /**
     * 直播状态
     */
    val liveStatusData = MutableLiveData<LiveStatus>()

    /**
     * 在线人数
     */
    val liveUserCount = MutableLiveData(0)

    /**
     * 发送的聊天内容记录
     */
    val liveChats = ArrayList<LiveMessageItem>()

    /**
     * 发送的问题记录
     */
    val liveQuestions = ArrayList<BaseQuestionItem>()

    /**
     * 弹幕状态
     */
    val chatStateLiveData = MutableLiveData<ChatState>(ChatState.ALL)

    /**
     * Cycles ALL to ONLY_TEACHER to CLOSE and back to ALL; a null state is left unchanged. Because
     * it uses postValue, the new state is applied asynchronously and the read on the next line
     * sees only already-delivered values.
     */
    fun changeDanMuState() {
        val state = chatStateLiveData.value
        when (state) {
            null -> {}
            ChatState.ALL -> chatStateLiveData.postValue(ChatState.ONLY_TEACHER)
            ChatState.ONLY_TEACHER -> chatStateLiveData.postValue(ChatState.CLOSE)
            ChatState.CLOSE -> chatStateLiveData.postValue(ChatState.ALL)
        }
    }

    /**
     * 输入框草稿
     */
    val inputDraft = MutableLiveData<String>("")

    /**
     * 问题输入框草稿
     */
    val inputQuestionDraft = MutableLiveData("")

    /**
     * 键盘高度变化
     */
    val keyBoardHeight = MutableLiveData<Int>()

    /**
     * 小窗是否展示：直播中 && 小窗开启
     */
    val smallWindowVisible = MediatorLiveData<SmallWindowVisible>().apply {
        // Starts opened to match the default of smallWindowOpen, and not living until a status
        // arrives.
        value = SmallWindowVisible(opened = true, living = false)
        addSource(liveStatusData) {
            // Mutates the current object and reassigns it so observers are notified; living is
            // true only for LiveStatus.NORMAL.
            value = value?.apply { living = it == LiveStatus.NORMAL }
        }
        addSource(smallWindowOpen) {
            // Copies only the opened flag from the toggle, ignoring actionByClick.
            value = value?.apply { opened = it.opened }
        }
    }

    /**
     * 当前课程ID
     */
    var courseId: String = ""

    /**
     * 当前直播间Id
     */
    var liveId: String = ""

    /**
     * Draft key, e.g. courseId "12" and liveId "34" give "12_34".
     */
    private fun getUnionId(): String {
        return courseId + "_" + liveId
    }

    //进入直播间，CCSDK login
    fun login(courseId: String, liveId: String) {
        // Ids are stored first so getUnionId, used for drafts below and in onCleared, refers to
        // this room.
        this.courseId = courseId
        this.liveId = liveId
        // Loading stays set until either the room request or the DWLive login ends in data or
        // error.
        loginLiveStateData.setLoading()
        // 1、获取直播间信息
        LiveApiService(getApplication()).getLiveRoom(courseId, liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<LiveRoomInfo2>> {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(liveRoomInfoHttpResult: HttpResult<LiveRoomInfo2>) {
                    if (liveRoomInfoHttpResult.isSuccess) {
                        // A successful result is assumed to carry data; step 2 continues in
                        // loginCCLive.
                        loginCCLive(liveRoomInfoHttpResult.data!!)
                    } else {
                        // The server message is appended to the error text shown to observers.
                        loginLiveStateData.setError("获取直播间信息失败," + liveRoomInfoHttpResult.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "打开直播")
                    // Transport failures are reported as a network error rather than a server
                    // error.
                    loginLiveStateData.setNetError()
                }

            })

        //辅导老师
        getAssistantData(courseId)

        // 草稿
        inputDraft.value = inputDraftStore[getUnionId()] ?: ""
        // A missing or null stored draft restores as an empty string.
        inputQuestionDraft.value = inputQuestionDraftStore[getUnionId()] ?: ""
    }

    /**
     * Step 2 of login: uses the room info from step 1 to sign in to the DWLive room.
     */
    private fun loginCCLive(data: LiveRoomInfo2) {
        //记录响应时间
        data.setResponseTime()
        // 2、初始化直播，使用CC SDK登录直播间
        val loginInfo = LoginInfo().apply {
            // orEmpty turns null ids and token into empty strings before they reach the SDK.
            userId = data.userid.orEmpty()
            roomId = data.roomid.orEmpty()
            viewerName = getUserManager(this@LiveViewModel).getUser().username
            viewerToken = data.viewertoken.orEmpty()
        }

        // Both listener callbacks hop to the main thread before touching ViewModel state.
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                AppExecutors.mainThread().execute {
                    // The tracking event is built before setData, so observers reacting to the
                    // login result already find it set.
                    lessonRecordEvent = LessonRecordEvent(
                        Lesson(
                            lessonId = data.liveId,
                            courseName = data.classname,
                            lessonType = LessonType.LIVE,
                            courseId = data.courseId,
                            lessonName = data.name,
                            courseCategory = data.courseCategoryDesc,
                            courseTypeId = data.courseTypeId
                        )
                    )
                    // Logs the room's estimated start time for diagnosis.
                    Timber.tag("获取直播间信息")
                        .d("estimateStartTime:${roomInfo.estimateStartTime}")
                    loginLiveStateData.setData(data)
                }
            }

            override fun onException(e: DWLiveException) {
                // Logs the full room info alongside the SDK exception; the user-facing message
                // carries only the error code.
                Timber.tag(LOG_TAG).e(e, "登录直播间失败,$data")
                AppExecutors.mainThread().execute {
                    loginLiveStateData.setError("登录直播间失败," + e.errorCode)
                }
            }

        }, loginInfo)
        // Must follow setDWLiveLoginParams so the listener and login info are registered before
        // login starts.
        DWLive.getInstance().startLogin()
    }

    /**
     * 获取商品详情
     */
    fun getLiveProduct(code: String): LiveData<LiveProduct?> {
        // A fresh LiveData per call; it stays without a value if the request fails or is
        // unsuccessful.
        val result = MutableLiveData<LiveProduct?>()
        LiveApiService(getApplication()).getRecommendProduct(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<LiveProduct>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: HttpResult<LiveProduct>) {
                    if (t.isSuccess) {
                        // Unsuccessful results post nothing and are not logged.
                        result.postValue(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "获取直播间推荐商品")
                }

            })
        return result
    }

    /**
     * 推荐课程
     */
    val recommendProductLiveData = LiveViewData<List<LiveProduct>>()

    val onProductClickLiveData = MutableLiveData<LiveProduct>()

    /**
     * 获取直播间推荐课程列表
     */
    fun getLiveRecommendProductList(liveId: String) {
        // Results are delivered on the main thread and reported through recommendProductLiveData.
        val liveApiService = LiveApiService(getApplication())
        liveApiService
            .getRecommendProductList(liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<LiveProductList>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(result: HttpResult<LiveProductList>) {
                    val list = result.data?.content
                    // Order of checks: server failure gives error, then a null or empty content
                    // list gives empty, otherwise the list is published.
                    if (!result.isSuccess) {
                        recommendProductLiveData.setError(result.msg)
                    } else {
                        if (list.isNullOrEmpty()) {
                            recommendProductLiveData.setEmpty()
                        } else {
                            recommendProductLiveData.setData(list)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "获取直播间推荐商品列表")
                    // Network failures use a fixed message rather than the exception text.
                    recommendProductLiveData.setNetError("获取推荐课程失败")
                }

            })
    }

    /**
     * 保存聊天内容
     */
    fun saveChatMessage(liveId: String, message: String) {
        // A non-numeric liveId is sent as 0, e.g. "abc" becomes 0.
        val param = LiveApiService.ChatMessageParam(liveId.toIntOrNull() ?: 0, message)
        // Success is ignored and failures are only logged, so the caller gets no result.
        LiveApiService(getApplication()).saveChatMessage(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

            }, Consumer { throwable -> Timber.tag(LOG_TAG).e(throwable, "保存聊天信息") })
    }

    //展示信息
    val liveDisPlayConfig = MutableLiveData<LiveDisplayResp?>()

    /**
     * Returns the shared liveDisPlayConfig, so every caller observes the same instance; the
     * request runs on the io scheduler.
     */
    fun getLiveDisplayConfig(courseId: String, liveId: String): MutableLiveData<LiveDisplayResp?> {
        LiveApiService(getApplication()).getDisplayConfig(courseId.toInt(), liveId.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<com.galdefen.android.framework.net.HttpResult<LiveDisplayResp>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: com.galdefen.android.framework.net.HttpResult<LiveDisplayResp>) {
                    if (t.isSuccess) {
                        // Unsuccessful or failed requests leave the previous value in place.
                        liveDisPlayConfig.postValue(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e("获取展示信息失败.")
                }
            })
        return liveDisPlayConfig
    }

    //快捷输入信息
    val quickInputMsg = MutableLiveData<List<QuickInputItem>?>()

    //获取快捷输入列表
    fun getQuickInputMessage() {
        // Acts as a cache: a non-empty list skips the request, while a null or empty list fetches
        // again.
        val list = quickInputMsg.value
        if (!list.isNullOrEmpty()) {
            //已经有了直接返回
            return
        }
        // Builds the service from RetrofitProvider against the configured HTTP host instead of
        // through the LiveApiService constructor used elsewhere.
        RetrofitProvider.getInstance(getApplication())
            .getServiceKt(HostConfigManager.getHostConfig().httpHost, LiveApiService::class.java)
            .getQuickInputMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<com.galdefen.android.framework.net.HttpResult<QuickInputMsg>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: com.galdefen.android.framework.net.HttpResult<QuickInputMsg>) {
                    if (t.isSuccess) {
                        // A null body posts null, which lets the next call fetch again.
                        quickInputMsg.postValue(t.data?.content)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "获取快捷输入列表失败.")
                }
            })
    }

    /**
     * Reports the outcome of the sensitive-word check for the last question sent.
     */
    val sendQuestionState = LiveViewData<Unit>()

    /**
     * Sends the question to DWLive only after the server filter accepts it; onQuestionIllegal
     * receives the original text whenever it is rejected or the check fails on the server side.
     */
    fun sendQuestion(question: String, onQuestionIllegal: (String) -> Unit) {
        sendQuestionState.setLoading()
        RetrofitProvider.getInstance(getApplication())
            .getServiceKt(HostConfigManager.getHostConfig().httpHost, LiveApiService::class.java)
            .filterSensitiveWord(LiveApiService.WordParams(question))
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribe(Consumer<HttpResult<FilterSensitiveWordResult>> { result ->
                val body = result.data
                if (result.isSuccess && body != null) {
                    // A valid server response whose body marks the text invalid is treated as
                    // rejected content.
                    if (!body.isValid) {
                        // 不合规字符
                        sendQuestionState.setError("包含不合规字符")
                        Timber.tag(LOG_TAG).i("关键字过滤" + "成功，但包含不合规字符")
                        onQuestionIllegal(question)
                    } else {
                        // 成功
                        sendQuestionState.setData(Unit)
                        Timber.tag(LOG_TAG).i("关键字过滤" + "成功，发送到直播提问")
                        // Reached only after the filter accepts the text.
                        DWLive.getInstance().sendQuestionMsg(question)
                        // Tracking is skipped when login has not yet set lessonRecordEvent.
                        lessonRecordEvent?.apply {
                            val properties = JsonObject().apply { addProperty("course_operation_button", "发表提问") }
                            track("AppWatchClick", properties)
                        }
                    }
                } else {
                    // Server failure or a missing body both end here, with the server message plus
                    // a retry hint.
                    sendQuestionState.setError(result.msg + "，请重试")
                    Timber.tag(LOG_TAG).e("关键字过滤" + "失败，" + result.msg)
                    onQuestionIllegal(question)
                }
            }, Consumer { t ->
                sendQuestionState.setNetError()
                // Unlike the server-failure branch, a network error does not call
                // onQuestionIllegal.
                Timber.tag(LOG_TAG).e(t, "关键字过滤" + "失败，网络错误")
            })
    }

    //课程助教
    val assistantLiveData = MutableLiveData<AssistantData?>()

    /**
     * Called from login with the same courseId; the request runs on the io scheduler.
     */
    private fun getAssistantData(courseId: String) {
        LiveApiService(getApplication()).getAssistantData(courseId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<HttpResult<AssistantData>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(result: HttpResult<AssistantData>) {
                    val data = result.data
                    // Any non-null body is posted without checking isSuccess; otherwise only the
                    // message is logged.
                    if (data != null) {
                        assistantLiveData.postValue(data)
                    } else {
                        Timber.tag(LOG_TAG).e(result.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag(LOG_TAG).e(e, "获取直播间联系助教")
                }
            })
    }

    /**
     * Subscriptions are disposed first, then the current drafts are saved under this room's key
     * for the next instance.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        // Overwrites any earlier draft stored for the same courseId_liveId.
        inputDraftStore[getUnionId()] = inputDraft.value
        inputQuestionDraftStore[getUnionId()] = inputQuestionDraft.value
    }

    /**
     * Declaration order does not set the toggle order; changeDanMuState defines the cycle.
     */
    enum class ChatState {
        ONLY_TEACHER,//老师留言
        ALL,//全部留言
        CLOSE,//禁止留言
    }
}
