/*
 * Plays the recorded lessons of one course in a full-screen player. onCreate reads the intent
 * extras, gets the two view models and builds the player view and the VodPlayer. It then wires
 * LiveData observers: the detail list fills the playlist and requests the lesson URL. The
 * permission result either starts playback, tracking and the one-time guide, or shows a
 * join-WeChat panel. EventBus events, registered in onCreate and unregistered in onDestroy,
 * advance to the next lesson, push the learn log and forward knowledge-point changes. Helper
 * listeners and observers receive this activity and use its internal members, so those fields are
 * shared state.
 */
package com.galdefen.lib.video.vodcourse

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.galdefen.android.browser.LandscapeBrowserActivity
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.LiveConfig
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.answersheet.ASLandscapeFragment
import com.galdefen.lib.video.answersheet.PushQuestion
import com.galdefen.lib.video.datastatstics.Lesson
import com.galdefen.lib.video.datastatstics.LessonRecordEvent
import com.galdefen.lib.video.datastatstics.LessonType
import com.galdefen.lib.video.report.ReportVideoStudyTime
import com.galdefen.lib.video.videoPoint.VideoPointMenu
import com.galdefen.lib.video.videoPoint.VideoPointViewModel
import com.galdefen.lib.video.videoPoint.VodInteractContent
import com.galdefen.lib.video.videoPoint.VodInteractContent.InteractState
import com.galdefen.lib.video.vod.cvplayer.PlayerListenerInfo
import com.galdefen.lib.video.vod.cvplayer.VodPlayer
import com.galdefen.lib.video.vod.cvplayer.callback.PlayInfoCallback
import com.galdefen.lib.video.vod.cvplayer.entity.CVPlayInfo
import com.galdefen.lib.video.vod.cvplayer.entity.PushLookLog
import com.galdefen.lib.video.vod.cvplayer.entity.VodEvent
import com.galdefen.lib.video.vod.cvplayer.event.PointWatchChangeEvent
import com.galdefen.lib.video.vod.cvplayer.playerview.AbstractPlayerView
import com.galdefen.lib.video.vod.cvplayer.playerview.CVFullScreenPlayerView
import com.galdefen.lib.video.vod.cvplayer.popup.fragment.KnowledgeListFragment
import com.galdefen.lib.video.vod.cvplayer.popup.fragment.orZero

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

private const val LOG_TAG = "点播视频课程"

class VodCourseActivity : AppCompatActivity(), PlayInfoCallback {
    companion object {
        /**
         * This is the key under which the support FragmentManager saves fragment state. onCreate
         * strips it so that no fragments are restored on recreation.
         */
        private const val FRAGMENTS_TAG = "android:support:fragments"

        private const val COURSE_ID = "courseId"
        private const val LESSON_ID = "lessonId"
        private const val H5_HOST = "h5Host"
        private const val PLAY_POSITION = "position"

        private const val DEFAULT_PLAY_INDEX = "itemPos"
        /**
         * A null h5Host is stored as an empty string, and gotoH5Page replaces an empty host with
         * the configured HTTP host.
         */
        fun start(context: Context, courseId: String, lessonId: String, playPosition: Int, h5Host: String? = null) {
            val intent = Intent(context, VodCourseActivity::class.java).apply {
                putExtra(COURSE_ID, courseId)
                putExtra(LESSON_ID, lessonId)
                putExtra(PLAY_POSITION, playPosition)
                putExtra(H5_HOST,h5Host ?: "")
            }
            context.startActivity(intent)
        }
    }

    internal lateinit var vodViewModel: VodCourseViewModel
    internal lateinit var videoPointViewModel: VideoPointViewModel
    /**
     * This is the start position of playback. It is reset to 0 when the next lesson starts, saved
     * in onSaveInstanceState and restored in initParams.
     */
    @JvmField
    var playPosition = 0
    /**
     * The player stays null until initVodPlayer runs, so every use goes through a safe call.
     */
    internal var player: VodPlayer? = null
    @JvmField
    var courseId: String = ""
    @JvmField
    var lessonId: String = ""
    @JvmField
    var h5Host: String = ""
    private lateinit var sp: SharedPreferences
    /**
     * This key is read from the "sp" preferences with a default of true, and
     * showVideoPointGuideIfNot sets it to false.
     */
    val IS_SHOW_GUIDE: String = "isShowGuide"
    internal lateinit var playerView: CVFullScreenPlayerView

    internal val buttonClickEvent = ButtonClickEvent("录播课播放页面")

    internal var lessonRecordEvent: LessonRecordEvent? = null
    private var reportVideoStudyTime: ReportVideoStudyTime? = null
    /**
     * onResume calls player.resume() only while this is true.
     */
    internal var playerNeedResume = false
    /**
     * This holds the playlist index of the requested lesson, or 0 when that lesson is not in the
     * list. startPlay overwrites it with the player's current index.
     */
    var defaultPlayIndex = 0
    /**
     * This is refreshed from the player's duration on each merged video-point emission, and is 0
     * without a player.
     */
    internal var totalDuration = 0
    internal lateinit var videoPointMenu: VideoPointMenu

    /**
     * The fragment is built on first access by invoking the provider, so it always belongs to this
     * activity instance.
     */
    internal val knowledgeListFragment by lazy {
        VodCourseActivityKnowledgeListFragmentProvider(this)()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved fragment state is removed before super.onCreate, so the FragmentManager
        // restores no fragments. The guide, answer-board and knowledge-list fragments are only
        // ever added by this code.
        savedInstanceState?.remove(FRAGMENTS_TAG)
        super.onCreate(savedInstanceState)
        // initParams must run before initView, because the study-time reporter created there reads
        // courseId and lessonId.
        initParams(savedInstanceState)
        vodViewModel = ViewModelProvider(this).get(VodCourseViewModel::class.java)
        videoPointViewModel = ViewModelProvider(this).get(VideoPointViewModel::class.java)
        setContentView(R.layout.vodl_vod_course_activity)
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE)
        // Registration happens before initView, so events arriving during setup reach the
        // subscribers below.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initParams(savedInstanceState: Bundle?) {
        // Missing id extras fall back to "0", which keeps later toIntOrNull parsing numeric.
        courseId = intent.getStringExtra(COURSE_ID) ?: "0"
        lessonId = intent.getStringExtra(LESSON_ID) ?: "0"
        h5Host = intent.getStringExtra(H5_HOST) ?: ""
        playPosition = intent.getIntExtra(PLAY_POSITION, 0)
        savedInstanceState?.let {
            // A saved position wins over the intent's, and getInt yields 0 when the key is absent.
            playPosition = it.getInt(PLAY_POSITION)
        }
    }

    @Subscribe
    fun onPlayNextVideoEvent(event: VodEvent) {
        // This handles the next-video event with the player's playlist. The index is advanced
        // first, and lessonId is then taken from the player's playing lesson. The study-time
        // report, interaction data, knowledge list and URL request then all work on that lesson.
        playPosition = 0
        player?.let {
            it.playerList.currentIndex = it.playerList.currentIndex + 1
            lessonId = it.playingLesson.cvPlayerInfo.id
            startReportStudyTime()
            vodViewModel.getVodInteractData(lessonId)
            if (knowledgeListFragment.isAdded) {
                knowledgeListFragment.clearPointListData()
            }
            vodViewModel.getVodUrl(courseId, lessonId)
        }
    }

    /**
     * The previous reporter is detached from the lifecycle, stopped and asked for a final report.
     * A new one is then created for the current course, lesson and user, starting at the given
     * duration, and observed by the lifecycle. This runs once from initView and again on each
     * next-lesson event.
     */
    private fun startReportStudyTime(duration: Long = 0L) {
        reportVideoStudyTime?.let {
            lifecycle.removeObserver(it)
            it.stopReport()
            it.report()
        }
        reportVideoStudyTime = ReportVideoStudyTime(
            application,
            courseId,
            lessonId,
            duration,
            getUserManager().userId
        ).also {
            lifecycle.addObserver(it)
        }
    }


    @Subscribe
    fun onPushLookLogEvent(event: PushLookLog) {
        // The learn log is pushed first, and then both overlays are hidden.
        checkPushLearnLog()
        knowledgeListFragment.hide()
        videoPointMenu.hide()
    }

    @Subscribe
    fun onPointChangeEvent(pointWatchChangeEvent: PointWatchChangeEvent) {
        Timber.tag("dev").d("路过点" + pointWatchChangeEvent.pointCode)
        // Point changes are handled only while the knowledge list is visible. The handler runs in
        // lifecycleScope, so it is cancelled when the activity is destroyed.
        if (knowledgeListFragment.isVisible) {
            player?.let {
                lifecycleScope.launch {
                    VodCourseActivityPointChangeHandler(it, this@VodCourseActivity, pointWatchChangeEvent).handle()
                }
            }
        }
    }

    private fun checkPushLearnLog() {
        player?.let {
            // GlobalScope lets the check outlive the activity. It also runs from onDestroy, where
            // lifecycleScope would already be cancelled. On the main thread, as the learn log list is only touched there:
            // two pushes on worker threads (the lesson's end, then leaving) changed it while the other read it.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                this@VodCourseActivity.pushLearnLog(it)
            }
        }
    }

    private fun initView() {
        playerView = CVFullScreenPlayerView(this, true, true)

        val playerContainer = findViewById<FrameLayout>(R.id.player_container)
        playerContainer.addView(playerView)
        playerView.setPlayerViewClickListener(object : AbstractPlayerView.OnPlayerViewClickListener {
            override fun onBackPressed(view: View) {
                this@VodCourseActivity.onBackPressed()
            }
        })

        // Reload retries the fetch of the full course detail.
        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener {
            vodViewModel.getVodAllDetail(courseId)
        }

        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }
        initVodPlayer()

        // Each CONTENT result with data gets its own playlist. For lessons [a, b, c] and lessonId
        // "b", indexOfFirst gives 1. An unknown id gives -1, which takeIf turns into 0. An empty
        // or null list skips the playlist and requests the URL directly.
        vodViewModel.vodAllDetailData.observe(this) {
            if (it.viewState == ViewState.CONTENT) {
                if (it.data.isNullOrEmpty()) {
                    vodViewModel.getVodUrl(courseId, lessonId)
                    return@observe
                }

                defaultPlayIndex = it.data?.indexOfFirst { data ->
                    data.lessonId == lessonId
                }?.takeIf { index -> index >= 0 } ?: 0
                player?.setPlayerList(
                    it.data?.map { data ->
                        CVPlayInfo(data.lessonName, data.lessonId, data.videourl)
                    }
                )
                player?.playerList?.currentIndex = defaultPlayIndex
                vodViewModel.getVodUrl(courseId, lessonId)
            } else if (it.viewState == ViewState.NET_ERROR) {
                // A network error in the detail request is shown through the permission LiveData,
                // which the state frame observes.
                vodViewModel.vodPermissionLiveData.setNetError()
            }
        }
        vodViewModel.vodInteractlData.observe(this) {
            knowledgeListFragment.setInteractData(it.data)
        }
        // The state frame itself observes the permission LiveData, so it shows the loading, error
        // and content states of that request.
        vodViewModel.vodPermissionLiveData.observe(this, findViewById<StateFrameLayout>(R.id.state_frame))
        vodViewModel.vodPermissionLiveData.observe(this) {
            // The back button is shown for every result and hidden only on Allow, when the player
            // view's own back handling takes over.
            findViewById<ImageView>(R.id.back_button).isVisible = true
            when (val permission = it.data) {
                is VodPermission.Allow -> {
                    joinWechatView.isVisible = false
                    playerView.isVisible = true
                    findViewById<ImageView>(R.id.back_button).isVisible = false
                    startPlay()
                    permission.vodDetail.startTrack()
                    // The guide runs only when both this preference flag and the LiveConfig check
                    // in showVideoPointGuideIfNot allow it.
                    if (sp.getBoolean(IS_SHOW_GUIDE, true)) {
                        showVideoPointGuideIfNot()
                    }
                }
                is VodPermission.Denied -> {
                    joinWechatView.isVisible = true
                    playerView.isVisible = false
                    bindJoinWechatView(permission.salesWeChat)
                }
                // Null data leaves the panels unchanged, with only the back button made visible.
                null -> Unit
            }
        }
        playerView.setOnViewEventListener(VodCourseActivityViewEventListener(this))
        configVideoPoint()
        configAnswerBoard()
        startReportStudyTime()
    }


    private fun configVideoPoint() {
        playerView.setVideoPointClickListener(VodCourseActivityConfigVideoPointClickListener(this))
        playerView.setVideoPointEditorClickListener(VideoPointEditorClickListener(this))
        playerView.setLockListener(object : CVFullScreenPlayerView.OnLockScreenListener {
            override fun onLockChange(isLocked: Boolean) {
                buttonClickEvent.track(if (isLocked) "锁屏" else "解锁")
            }

        })

        // The point list observer and the question observer both receive the same merged LiveData,
        // and this block reads its combined value.
        val mergedVideoPointLiveData = vodViewModel.mergedVideoPointLiveData
        videoPointViewModel.pointList.observe(this, VideoPointsObserver(mergedVideoPointLiveData))


        vodViewModel.questionData
            .observe(this, VideoPointQuestionsObserver(mergedVideoPointLiveData))
        mergedVideoPointLiveData.observe(this) {
            // A null list is passed on as empty, so the player view also gets a call when there
            // are no points.
            val videoPoints = it ?: emptyList()
            totalDuration = player?.duration ?: 0
            player?.playerViewModel?.onShowVideoPoints(
                videoPoints,
                totalDuration.toLong()
            )
        }
        playerView.videoPointMenu.setOnClickListener(VideoPointMenuClickListener(this))
    }

    /**
     * The method returns early if LiveConfig already marks the guide as shown. Otherwise it pauses
     * playback and waits until the activity is resumed before running the body. The preference
     * flag is cleared at once, before the deferred body runs.
     */
    private fun showVideoPointGuideIfNot() {
        if (LiveConfig.hadShowVideoPointGuide(this)) {
            return
        }
        // Playback stays paused while the guide shows, and the guide's tap handler calls resume().
        player?.pause()
        lifecycleScope.launchWhenResumed {
            showVideoPointGuideBody()
        }
        sp.edit {
            putBoolean(IS_SHOW_GUIDE, false)
        }
    }

    private fun configAnswerBoard() {
        vodViewModel.questionPusher
            .getFocusQuestion()
            .observe(this,AnswerBoardObserver(this))
    }

    /**
     * This is compared with the current time in addVideoPoint to space out marks.
     */
    internal var lastAddVideoPointTime = 0L


    internal fun dismissAnswerBoardDialog() {
        // commitNow removes the fragment synchronously, so a dialog added right after under the
        // same tag never coexists with the old one.
        val dialog = supportFragmentManager.findFragmentByTag("answer_board_dialog")
        dialog?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    internal fun showAnswerBoardDialog(pushQuestion: PushQuestion, showByClick: Boolean) {
        // At most one answer board exists at a time, because any previous one is removed
        // synchronously first.
        dismissAnswerBoardDialog()
        val dialog = ASLandscapeFragment(
            question = pushQuestion,
            lessonType = 3,
            showByClick = showByClick,
            lessonRecordEvent = lessonRecordEvent,
            optionClick = VodCourseActivityAnswerOptionsListener,
            onDismiss = VodCourseActivityAnswerBoardCloseListener
        )
        supportFragmentManager.beginTransaction()
            .add(
                android.R.id.content,
                dialog,
                "answer_board_dialog"
            )
            .commitNow()
    }

    internal fun addVideoPoint(tag: String) {
        // 3 秒内不可以连续标记
        if (System.currentTimeMillis() - lastAddVideoPointTime < 3000) {
            PlayerToastUtil.showToast(this, "不要标记过于频繁哦")
            return
        }
        val position = player?.position ?: 0L
        val duration = player?.duration ?: 0
        // A missing player yields 0 for both values, so it takes this path too.
        if (position <= 0 || duration <= 0) {
            PlayerToastUtil.showToast(this, "视频未播放")
            return
        }
        // Without a surface wrapper the call does nothing and shows no toast.
        playerView.surfaceViewWrapper?.let {
            lifecycleScope.launch {
                takeCaptureAndAddPoint(it, "视频打点", position, tag)
            }
        }
    }

    /**
     * The lesson record takes its ids from the activity and its names and category from the
     * detail, and starts at once. onResume, onPause and onDestroy then resume, pause and stop it.
     */
    private fun VodDetail.startTrack() {
        lessonRecordEvent = LessonRecordEvent(
            Lesson(
                lessonId = this@VodCourseActivity.lessonId,
                lessonName = lessonName,
                lessonType = LessonType.VOD,
                courseId = this@VodCourseActivity.courseId,
                courseName = courseName,
                courseCategory = courseCategoryDesc,
                courseTypeId = courseTypeId
            )
        ).apply { start() }
    }

    /**
     * The view is looked up again on every access rather than cached.
     */
    private val joinWechatView: View
        get() = findViewById(R.id.join_teacher_wechat_parent)

    private fun bindJoinWechatView(salesWeChat: CourseApiService.SalesWeChat) {
        findViewById<TextView>(R.id.join_teacher_wechat_button).setOnClickListener {
            // An empty QR code URL becomes null and ends the click, so no dialog is shown.
            val imgUrl = salesWeChat.codeQr.ifEmpty { null } ?: return@setOnClickListener
            // 展示二维码
            QrCodeExplanationDialogFragment(imgUrl, R.drawable.vodl_ic_video_dialog_order_tips).show(
                supportFragmentManager, QrCodeExplanationDialogFragment.TAG
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The value is written after super so it sits beside the framework's state, and initParams
        // reads it back.
        outState.putInt(PLAY_POSITION, playPosition)
    }

    override fun onResume() {
        super.onResume()
        lessonRecordEvent?.resume()
        playerView.setInvalidWindowFocusChange(isInMultiWindowMode)
        // Details are requested on every resume until a load succeeds. Interaction data is
        // requested on every resume.
        if (!vodViewModel.vodAllDetailData.isLoadSuccess()) {
            vodViewModel.getVodAllDetail(courseId)
        }
        vodViewModel.getVodInteractData(lessonId)
        if (playerNeedResume) {
            player?.resume()
        }
    }

    private fun initVodPlayer() {
        // The guard keeps a second call from replacing the existing player.
        if (player != null) return
        player = VodPlayer.Builder(this@VodCourseActivity)
            .setVideoRecordDao(VodCourseActivityVideoRecordDao(this@VodCourseActivity)).build().also {
                it.setVideoView(playerView)
                // Each progress tick drives the question pusher, which feeds the answer-board
                // observer, and updates the study-time reporter.
                it.addOnVideoProgressListener2 { playId, progress, duration ->
                    vodViewModel.questionPusher.onTimeChange(progress)
                    reportVideoStudyTime?.updateVideoProgress(progress, duration)
                }
            }
    }

    private fun startPlay() {
        player?.let { player ->
            player.play(player.playerList.currentIndex)
            videoPointViewModel.getPoints(
                courseId.toIntOrNull() ?: 0,
                getLessonId().toIntOrNull() ?: 0,
                1
            )
            defaultPlayIndex = player.playerList.currentIndex
            player.addPlayerEventListener(object : PlayerListenerInfo.OnPlayerEventListener {
                override fun onStartPlay(videoId: String, startPositionOffset: Long) {
                    Timber.tag("点播视频课程").d("开始播放")
                }

                override fun onPause(videoId: String) {
                    Timber.tag("点播视频课程").d("暂停播放")
                }

                override fun onComplete(videoId: String, nextVideoId: String?) {
                    Timber.tag("点播视频课程").d("播放完成")
                    // The reporter is told to report when a video completes.
                    reportVideoStudyTime?.report()
                }
            })
        }
    }


    override fun onPause() {
        super.onPause()
        lessonRecordEvent?.pause()
    }

    override fun onStop() {
        super.onStop()
        playerView.setInvalidWindowFocusChange(false)
        // In multi-window mode the view is told about a focus loss at stop.
        if (isInMultiWindowMode)
            playerView.onWindowFocusChanged(false)
    }

    override fun onMultiWindowModeChanged(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        playerView.setInvalidWindowFocusChange(isInMultiWindowMode)
    }

    override fun onDestroy() {
        // The learn log is pushed before super.onDestroy and before the player is destroyed. The
        // Main.immediate dispatcher starts the push in place when this runs on the main thread.
        checkPushLearnLog()
        super.onDestroy()
        player?.destroy()
        lessonRecordEvent?.stop()
        EventBus.getDefault().unregister(this)
        playerView.onDestroy()
        // The reporter is detached and stopped here, without the extra report() that
        // startReportStudyTime makes.
        reportVideoStudyTime?.let {
            lifecycle.removeObserver(it)
            it.stopReport()
        }
    }


    override fun getLessonId(): String {
        // This returns an empty string when there is no player or no playing lesson.
        return player?.playingLesson?.cvPlayerInfo?.id ?: ""
    }

    override fun getLessonDuration(): String {
        // With no player this returns the string "null", because toString is called on a null Int.
        return player?.duration.toString()
    }

    /**
     * An empty h5Host is filled from the host configuration and kept in the field. The practice
     * URL is built and opened only when both the host and userId are non-empty. Missing text
     * fields become empty strings, and missing numbers become 0 through orZero.
     */
    internal fun gotoH5Page(data: VodInteractContent) {
        val userId: String = UserManager.getInstance(application).userId.toString()
        if (h5Host.isEmpty())
            h5Host = HostConfigManager.getHostConfig().httpHost
        if (h5Host.isNotEmpty() && userId.isNotEmpty()) {
            val url = "${h5Host}apph5/static/#/horizontal/practice?userId=$userId&paperNumber=${data.paperNumber ?: ""}" +
                    "&paperName=${data.paperName ?: ""}&pushConfigNumber=${data.pushConfigNumber ?: ""}"+
                    "&pushTime=${data.pushTime.orZero()}&liveId=${data.liveId ?: ""}&courseId=$courseId" +
                    "&lessonId=$lessonId&status=${data.status.orZero()}&type=${data.type.orZero()}&paperCode=${data.paperCode ?: ""}" +
                    "&moduleCode=${data.moduleCode ?: ""}"
            LandscapeBrowserActivity.start(this, url, true, false, false)
        }
    }

    /**
     * This maps an interaction status to its tip text using the given context, and returns an
     * empty string for any status that matches none of the three states.
     */
    internal fun getInteractTip(context: Context,status :Int): String {
        return if (status == InteractState.UN_DO_EXERCISE.type)
            context.getString(R.string.un_do_exercise)
        else if (status == InteractState.UN_FINISH_EXERCISE.type) {
            context.getString(R.string.un_finish_exercise)
        }else if (status == InteractState.FINISHED_EXERCISE.type) {
            context.getString(R.string.finished_exercise)
        } else
            ""
    }


}
