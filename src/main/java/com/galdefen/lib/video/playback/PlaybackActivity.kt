/*
 * Plays back a recorded live lesson. It reads the course id, lesson id and resume position from
 * the intent, or the position from saved state, then asks PlaybackViewModel for playback
 * permission. On Allow it gives a Bokecc record source to a PlayBackPlayer; on Denied it shows a
 * panel for copying a teacher's WeChat id. The player reports back through danmuView and
 * videoRecordDao: chat and question messages are merged, sorted and pushed to the current fragment
 * and view model, and saved progress flows into position and updateProgress. The fullscreen flag
 * swaps the landscape and portrait fragments. addVideoPoint takes a screenshot and posts a
 * bookmark, at most once per three seconds after a success.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.NoticeDialog
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.isLoading
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.JsonObject
import com.galdefen.android.framework.user.userManager
import com.galdefen.android.framework.util.copyToClipboard
import com.galdefen.android.framework.util.startWeChat
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.VideoComponent
import com.galdefen.lib.video.VideoOkHttpClientFactory
import com.galdefen.lib.video.livechat.BaseQuestionItem
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.playback.bokecc.BokeccDocView
import com.galdefen.lib.video.playback.bokecc.BokeccLiveRecordDataSource
import com.galdefen.lib.video.playback.cvplayer.IDanmuView
import com.galdefen.lib.video.playback.cvplayer.IPlayerControllerView
import com.galdefen.lib.video.playback.cvplayer.OrientationHelper
import com.galdefen.lib.video.playback.cvplayer.PlayBackPlayer
import com.galdefen.lib.video.playback.cvplayer.VideoRecordDao
import com.galdefen.lib.video.playback.cvplayer.entity.CVPlayInfo
import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayId
import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayRecord
import com.galdefen.lib.video.playback.cvplayer.util.PlayerNetworkUtil
import com.galdefen.lib.video.view.SurfaceViewWrapper
import com.galdefen.lib.video.report.ReportVideoStudyTime
import com.galdefen.lib.video.videoPoint.VideoPointViewModel
import kotlin.math.abs
import kotlinx.coroutines.launch
import timber.log.Timber

class PlaybackActivity : AppCompatActivity(), PlaybackPage {
    /**
     * Overwritten in initParams from the intent extra of the same name.
     */
    @Autowired
    @JvmField
    var courseId = ""

    @Autowired
    @JvmField
    var lessonId = ""

    /**
     * Passed to the player as the stored record's current position. updatePlayRecord keeps it
     * current and onSaveInstanceState saves it, so a recreated activity resumes from here.
     */
    @Autowired
    @JvmField
    var position: Long = 0

    private lateinit var playbackViewModel: PlaybackViewModel
    private lateinit var playerViewModel: PlayerViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        VideoComponent.ensureInitialized(application)
        // Drops the saved fragment state before super.onCreate so the old playback fragment is not
        // restored; the isFullScreenLiveData observer adds the right one instead.
        savedInstanceState?.remove(FRAGMENTS_TAG)
        super.onCreate(savedInstanceState)
        initParams(savedInstanceState)
        playbackViewModel = ViewModelProvider(this).get(PlaybackViewModel::class.java)
        // Both view models share the same doc-type LiveData, so a layout change made on one side
        // is seen by the other.
        playerViewModel = ViewModelProvider(this).get(PlayerViewModel::class.java).also {
            it.docType = playbackViewModel.videoDocTypeLiveData
        }
        setContentView(R.layout.pb_play_back_activity)
        initView()
        configVideoPoint()
    }

    /**
     * A saved bundle wins over the intent extra; getLong gives 0 when the key is absent.
     */
    private fun initParams(savedInstanceState: Bundle?) {
        courseId = intent.getStringExtra(COURSE_ID).orEmpty()
        lessonId = intent.getStringExtra(LESSON_ID).orEmpty()
        position = intent.getLongExtra(POSITION, 0)
        if (savedInstanceState != null) {
            position = savedInstanceState.getLong(POSITION)
        }
    }

    /**
     * Callback sink the player uses for chat messages; the enable toggle is ignored.
     */
    private val danmuView = object : IDanmuView {
        override fun onDanmuEnable(enable: Boolean) {}

        override fun onSetUserId(userId: String) {
            playbackViewModel.liveChatUserId.value = userId
        }

        // Clears the view-model copies and the fragment, so the next onRenderAll starts from an
        // empty list.
        override fun onClearDanmu() {
            playbackViewModel.liveChatList.clear()
            playbackViewModel.questionList.clear()
            playbackFragment?.onClearAllMessages()
        }

        // Wraps chats, questions and answers in one list, sorts it by the item type's own
        // ordering, renders it and appends it to the view model. A second pass does the same for
        // questions and answers only. A null answerList counts as empty. Lists grow across calls
        // until onClearDanmu.
        override fun onRenderAll(
            liveChatList: List<LiveChat>,
            questionList: List<LiveQuestion>,
            answerList: List<LiveAnswer>?
        ) {

            // 弹幕
            val messageList = mutableListOf<LiveMessageItem>().also {
                it.addAll(liveChatList.map { LiveMessageItem.LiveChatItem(it) })
                it.addAll(questionList.map { LiveMessageItem.LiveQuestionItem(it) })
                it.addAll(answerList.orEmpty().map { LiveMessageItem.LiveAnswerItem(it) })
            }
            messageList.sort()
            playbackFragment?.onRenderDanmu(messageList)
            playbackViewModel.liveChatList.addAll(messageList)

            //问题
            val questionItems = mutableListOf<BaseQuestionItem>().also {
                it.addAll(questionList.map { BaseQuestionItem.QuestionItem(it) })
                it.addAll(answerList.orEmpty().map { BaseQuestionItem.AnswerItem(it) })
            }
            questionItems.sort()
            playbackFragment?.onRenderQuestion(questionItems)
            playbackViewModel.questionList.addAll(questionItems)
        }

    }

    /**
     * Stands in for a persisted record: any id gets a record whose current position is the
     * activity's position, with zero duration and not completed.
     */
    private val videoRecordDao = object : VideoRecordDao {
        override fun queryPlayRecord(id: ICVPlayId): ICVPlayRecord? {
            return object : ICVPlayRecord {
                override fun getCurrentPosition(): Long {
                    return position
                }

                override fun getDuration(): Long {
                    return 0
                }

                override fun getMaxWatchPosition(): Long {
                    return 0
                }

                override fun isCompleted(): Boolean {
                    return false
                }
            }
        }

        // Null records are accepted unchanged. Within 1500 of the end the position resets to 0 so
        // the next open starts over. For example, duration 600000 and current 599000 differ by
        // 1000, which stores 0; current 590000 is stored as is.
        override fun updatePlayRecord(playRecord: ICVPlayRecord?): Boolean {
            playRecord ?: return true
            val position =
                if (abs(playRecord.duration - playRecord.currentPosition) < 1500) {
                    0L
                } else {
                    playRecord.currentPosition
                }
            this@PlaybackActivity.position = position
            playbackViewModel.updateProgress(courseId, lessonId, position, playRecord.duration)
            return true
        }
    }

    private fun initView() {
        // Built before the observers below, because the permission observer's startPlay needs the
        // player.
        initPlayer()
        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }
        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener {
            playbackViewModel.getPlaybackParams(courseId, lessonId)
        }
        // The state frame observes the same LiveData to show loading and error states; the second
        // observer acts only on emitted data.
        playbackViewModel.playbackPermissionLiveData.observe(
            this,
            findViewById<StateFrameLayout>(R.id.state_frame)
        )
        playbackViewModel.playbackPermissionLiveData.observe(this, Observer { viewData ->
            val data = viewData.data ?: return@Observer
            when (data) {
                is PlaybackPermission.Allow -> {
                    // Hides the denial panel, starts playback, then loads the lesson's extra
                    // resources.
                    val payback = data.playback
                    findViewById<TextView>(R.id.course_title).text = payback.lessonName
                    joinWechatView.visibility = View.GONE
                    startPlay(payback)
                    playbackViewModel.getPlaybackResource(lessonId)
                }
                is PlaybackPermission.Denied -> {
                    joinWechatView.visibility = View.VISIBLE
                    bindJoinWechatView(data.salesWeChat)
                }
            }
        })
        playbackViewModel.isFullScreenLiveData.observe(this) { isFullScreen ->
            orientationHelper.setFullScreen(isFullScreen)
            // Each change replaces the fragment and repoints playbackFragment, so danmu callbacks
            // reach the visible one; the top bar is hidden in fullscreen.
            val fragment: PlaybackFragment =
                if (isFullScreen) LandscapePlaybackFragment() else PortraitPlaybackFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.playback_fragment_container, fragment)
                .commit()
            playbackFragment = fragment
            findViewById<LinearLayout>(R.id.vertical_top_container).visibility =
                if (isFullScreen) View.GONE else View.VISIBLE
        }

        playerViewModel.videoSize.observe(this, Observer {
            surfaceViewWrapper.resetSize(it.first, it.second)
        })

        // 播放结束或出错时临时关闭小窗，恢复播放后再重新打开
        var autoCloseSmallWindow = false
        playerViewModel.playerViewState.observe(this, Observer {
            val videoDocType = playbackViewModel.videoDocTypeLiveData
            when (it) {
                is IPlayerControllerView.PlayViewState.Complete, is IPlayerControllerView.PlayViewState.Error -> {
                    if (videoDocType.value == VideoDocType.VIDEO_LARGE_DOC_SMALL) {
                        videoDocType.value = VideoDocType.VIDEO_LARGE_DOC_OFF
                        autoCloseSmallWindow = true
                    } else if (videoDocType.value == VideoDocType.DOC_LARGE_VIDEO_SMALL) {
                        videoDocType.value = VideoDocType.DOC_LARGE_VIDEO_OFF
                        autoCloseSmallWindow = true
                    }
                    // Study time is reported each time playback completes or fails.
                    reportVideoStudyTime?.report()
                }
                else -> {
                    if (autoCloseSmallWindow) {
                        autoCloseSmallWindow = false
                        if (videoDocType.value == VideoDocType.VIDEO_LARGE_DOC_OFF) {
                            videoDocType.value = VideoDocType.VIDEO_LARGE_DOC_SMALL
                        } else if (videoDocType.value == VideoDocType.DOC_LARGE_VIDEO_OFF) {
                            videoDocType.value = VideoDocType.DOC_LARGE_VIDEO_SMALL
                        }
                    }

                }
            }
        })

        // Also reached from the back_button, since onBackPressed goes through this dispatcher.
        // Fullscreen is left first; otherwise a confirm dialog asks before finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val playbackFull = playbackViewModel.isFullScreenLiveData
                if (playbackFull.value == true) {
                    playbackFull.value = false
                } else {
                    NoticeDialog(
                        this@PlaybackActivity, "确定退出课程", ""
                    ).setNegativeButton("取消")
                        .setPositiveButton("确定") { finish() }.also {
                            it.show()
                            // Kept so onDestroy can dismiss a dialog that is still showing.
                            noticeDialog = it
                        }
                }
            }

        })

        // Each position tick drives the question pusher and study-progress tracking; a missing
        // duration counts as 0.
        playerViewModel.position.observe(this, Observer {
            playbackViewModel.questionPusher.onTimeChange(it);
            reportVideoStudyTime?.updateVideoProgress(it, playerViewModel.duration.value ?: 0)
        })
        startReportStudyTime()
    }

    /**
     * Removes any previous reporter's observer first, so only one is registered with the lifecycle
     * at a time.
     */
    private fun startReportStudyTime(duration: Long = 0) {
        reportVideoStudyTime?.let {
            lifecycle.removeObserver(it)
        }
        reportVideoStudyTime = ReportVideoStudyTime(
            application, courseId, lessonId, duration, userManager.getUserId()
        ).also {
            lifecycle.addObserver(it)
        }
    }

    private var noticeDialog: NoticeDialog? = null

    private var playbackPlayer: PlayBackPlayer? = null
    private fun initPlayer() {
        // Builds the player only once. It uses an OkHttp source with this app's user agent,
        // wrapped by DefaultDataSourceFactory, and shares the same client. Passing the lazy
        // surface and doc views here creates them.
        if (playbackPlayer == null) {
            val okHttpClient = VideoOkHttpClientFactory.getOkHttpClient(this)
            playbackPlayer = PlayBackPlayer(
                applicationContext,
                DefaultDataSourceFactory(
                    applicationContext, OkHttpDataSourceFactory(
                        okHttpClient,
                        Util.getUserAgent(this, packageName)
                    )
                ),
                okHttpClient,
                videoRecordDao,
                surfaceViewWrapper,
                docViewLazy,
                danmuView,
                playerViewModel
            )
        }
    }

    /**
     * Feeds bookmark points and question markers into the player's merged point data whenever
     * either source emits.
     */
    private fun configVideoPoint() {
        val player = playerViewModel.mergedVideoPointLiveData
        videoPointViewModel.pointList.observe(this, {
            player.setVideoPoints(it.data)
        })
        playbackViewModel.questionData.observe(this, {
            player.setQuestions(it)
        })
    }

    private fun startPlay(detail: PlaybackDetail) {
        // The stream address is built from the room, live, record, user and viewer-token fields of
        // the permitted detail.
        val uri = BokeccLiveRecordDataSource.create(
            detail.roomid,
            detail.liveId,
            detail.id,
            detail.userid,
            detail.viewertoken
        )
        // A single-item play list, started at index 0.
        playbackPlayer?.setPlayerList(listOf(
            CVPlayInfo(
                uri,
                detail.lessonName.orEmpty(),
                courseId,
                lessonId
            )
        ))
        playbackPlayer?.play(0)
        // Points are loaded only if not already finished, so repeated Allow emissions do not
        // reload them; non-numeric ids become 0.
        if (!viewPointViewModel.pointList.isLoadFinish()) {
            viewPointViewModel.getPoints(
                courseId.toIntOrNull() ?: 0,
                lessonId.toIntOrNull() ?: 0,
                1
            )
        }
        if (PlayerNetworkUtil.isMobileDataEnable(application)) {
            PlayerToastUtil.showToast(this@PlaybackActivity, "当前非Wi-Fi网络")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(POSITION, position)
    }

    /**
     * Requests permission on first resume and after any failed load, but not once a load has
     * succeeded.
     */
    override fun onResume() {
        super.onResume()
        playbackViewModel.lessonRecordEvent?.resume()
        if (!playbackViewModel.playbackPermissionLiveData.isLoadSuccess()) {
            playbackViewModel.getPlaybackParams(courseId, lessonId)
        }
    }

    override fun onStop() {
        super.onStop()
        // The lesson record event is paused here and resumed in onResume.
        playbackViewModel.lessonRecordEvent?.pause()
    }

    override fun getVideoView(): View {
        return surfaceViewWrapper.view
    }

    private val videoPointViewModel : VideoPointViewModel by viewModels()

    override fun addVideoPoint(tag:String) {
        Timber.tag(LOG_TAG).i("视频打点")
        // Throttles by the last successful mark. A success at 10000 blocks a tap at 12000, since
        // 2000 < 3000; a tap at 13500 passes.
        if (System.currentTimeMillis() - lastAddVideoPointTime < 3000) {
            PlayerToastUtil.showToast(this, "不要标记过于频繁哦")
            return
        }
        val position = playerViewModel.position.value ?: 0
        val duration = playerViewModel.duration.value ?: 0
        // Both values must be positive, so a mark is refused before playback has a position and
        // duration.
        if (position <= 0 || duration <= 0) {
            PlayerToastUtil.showToast(this, "视频未播放")
            return
        }

        lifecycleScope.launch {
            // With no doc type set, the tap is dropped silently.
            val docType = playbackViewModel.videoDocTypeLiveData.value ?: return@launch
            // Captures according to the current doc layout; any failure is logged, shown as a
            // toast, and ends the attempt.
            val filePath = try {
                PlaybackCapture(
                    this@PlaybackActivity,
                    docViewLazy,
                    surfaceViewWrapper
                ).takeCapture(docType)
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e,"视频打点")
                PlayerToastUtil.showToast(this@PlaybackActivity, "截图失败")
                return@launch
            }
            val addPointLd = videoPointViewModel.addPoint(
                courseId.toIntOrNull() ?: 0,
                lessonId.toIntOrNull() ?: 0,
                position.toInt(),
                filePath,
                tag
            )
            val loadingDialog = LoadingDialog(this@PlaybackActivity)
            loadingDialog.show()
            // The dialog closes once the request leaves the loading state. A non-null result
            // counts as success, which shows a toast, restarts the throttle window and tracks the
            // click.
            addPointLd.observe(this@PlaybackActivity, {
                it.message?.let { msg ->
                    PlayerToastUtil.showToast(this@PlaybackActivity, msg)
                }
                if (it.data != null) {
                    PlayerToastUtil.showToast(this@PlaybackActivity, "标记成功")
                    lastAddVideoPointTime = System.currentTimeMillis()
                    val jsonObject = JsonObject().also {
                        it.addProperty("course_operation_button", "成功标记")
                    }
                    playbackViewModel.lessonRecordEvent?.track("AppWatchClick", jsonObject)
                }
                if (!it.viewState.isLoading()) {
                    loadingDialog.dismiss()
                }
            })
        }
    }

    /**
     * Starts at 0, so the first tap always passes the three-second check.
     */
    private var lastAddVideoPointTime = 0L

    /**
     * Same activity store and class as videoPointViewModel, so both names reach the same instance.
     */
    private val viewPointViewModel by lazy {
        ViewModelProvider(this).get(VideoPointViewModel::class.java)
    }

    /**
     * Empty or non-numeric ids give 0, as in every other int conversion here.
     */
    override fun getCourseId(): Int {
        return courseId.toIntOrNull() ?: 0
    }

    override fun getLessonId(): Int {
        return lessonId.toIntOrNull() ?: 0
    }

    override fun getDocView(): BokeccDocView {
        return docViewLazy
    }

    private val orientationHelper by lazy { OrientationHelper(this) }
    private val surfaceViewWrapper by lazy { SurfaceViewWrapper(this, false) }

    private val docViewLazy by lazy {
        BokeccDocView(this)
    }

    /**
     * Looked up on each access rather than cached.
     */
    private val joinWechatView: View
        get() = findViewById(R.id.join_teacher_wechat_parent)

    /**
     * Called on every Denied emission, replacing the previous listener. A click copies the WeChat
     * id, opens WeChat and tracks the click.
     */
    private fun bindJoinWechatView(salesWeChat: CourseApiService.SalesWeChat) {
        findViewById<TextView>(R.id.join_teacher_wechat_button).setOnClickListener {
            it.context.also { ctx ->
                ctx.copyToClipboard(salesWeChat.wechat)
                ctx.startWeChat()
                DataStatistics.getInstance()
                    .track("AppButtonClick", JsonObject().also {
                        it.addProperty("page_title", "申请回放权限")
                        it.addProperty("button_name", "复制老师微信")
                    })
            }
        }
    }

    /**
     * Stays null until the first fullscreen emission; danmu arriving before then is still stored
     * in the view model lists.
     */
    private var playbackFragment: PlaybackFragment? = null

    private var reportVideoStudyTime: ReportVideoStudyTime? = null

    /**
     * Releases the dialog, the player, the record event and the study-time reporter.
     */
    override fun onDestroy() {
        super.onDestroy()
        noticeDialog?.dismiss()
        playbackPlayer?.destroy()
        playbackViewModel.lessonRecordEvent?.stop()
        reportVideoStudyTime?.let {
            lifecycle.removeObserver(it)
            it.stopReport()
        }
    }

    companion object {
        private const val COURSE_ID = "courseId"
        private const val LESSON_ID = "lessonId"
        private const val POSITION = "position"
        private const val FRAGMENTS_TAG = "android:support:fragments"
        private const val LOG_TAG = "直播回放"
        @JvmStatic
        fun start(context: Context, courseId: String, lessonId: String, position: Long) {
            context.startActivity(
                Intent(context, PlaybackActivity::class.java)
                    .putExtra(COURSE_ID, courseId)
                    .putExtra(LESSON_ID, lessonId)
                    .putExtra(POSITION, position)
            )
        }
    }
}
