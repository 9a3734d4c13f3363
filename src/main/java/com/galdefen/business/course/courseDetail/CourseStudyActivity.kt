/*
 * Shows the study screen for one course, identified by the id passed in the launch intent, and
 * keeps it in step with the course detail held by CourseDetailViewModel. Each time the view model
 * publishes a detail, the course list, the header card and one recommendation card are redrawn.
 * The recommendation card's title, icon, button label and click target are chosen from the
 * recommend type and the lesson or task state. Clicks open the live room, a playback or
 * recorded-video player, an H5 practice page or a practice result screen. Playback-progress and
 * practice-finished events from EventBus trigger a fresh fetch of the same course.
 */
package com.galdefen.business.course.courseDetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CeActivityCourseStudyBinding
import com.galdefen.business.course.databinding.CourseCourseDetailHeaderBinding
import com.galdefen.business.course.practice.PracticeFinishMessage
import com.galdefen.business.course.practice.PracticeResultActivity
import com.galdefen.lib.video.PlayProgressChangeMessage
import com.galdefen.lib.video.live.LiveComponent
import com.galdefen.lib.video.playback.PlaybackActivity
import com.galdefen.lib.video.vodcourse.VodCourseActivity
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The screen is rebuilt entirely from the latest CourseDetail, so no card state is kept between
 * renders apart from the views themselves.
 */
class CourseStudyActivity : AppCompatActivity() {

    private lateinit var viewModel: CourseDetailViewModel
    private val courseDetailAdapter: CourseDetailAdapter = CourseDetailAdapter()
    private lateinit var binding: CeActivityCourseStudyBinding
    /**
     * Read in onCreate and replaced in onNewIntent. Every fetch, the live and player launches and
     * the reload listener use the current value.
     */
    var courseId = ""

    companion object {

        /**
         * The condition is strictly greater than N, so API 25 and above use the display-category
         * locale and API 24 and below use the default locale. The formatter renders a lesson start
         * time such as 19:30 for the card title.
         */
        private val dataFormat: SimpleDateFormat = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            SimpleDateFormat("HH:mm", Locale.getDefault(Locale.Category.DISPLAY))
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }


        /**
         * Key of the intent extra that carries the course id between startActivity and onCreate or
         * onNewIntent.
         */
        private const val COURSE_ID = "id"
        private const val LOG_TAG = "课程详情"
        /**
         * Values of recommend.type. They also serve as the cardType passed through updateCardState
         * and cardButtonState.
         */
        private const val RECOMMEND_TYPE_CLASS = 1
        private const val RECOMMEND_TYPE_COURSE = 2
        private const val RECOMMEND_TYPE_TASK = 3
        /**
         * Practice type sent both as the type query parameter of the H5 answer page and to
         * PracticeResultActivity.
         */
        private val PRACTICE = 2

        /**
         * Callable from any Context. NEW_TASK is set because the caller may not be an activity.
         */
        @JvmStatic
        fun startActivity(context: Context, courseId: String) {
            val intent = Intent(context, CourseStudyActivity::class.java);
            intent.putExtra(COURSE_ID, courseId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    /**
     * The binding must be inflated before initView and loadData touch its views. The view model
     * must exist before loadData observes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = intent.getStringExtra(COURSE_ID) ?: ""
        binding = CeActivityCourseStudyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers run only
        // while the activity exists.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(CourseDetailViewModel::class.java)
        initView()
        loadData()
    }

    /**
     * Reuses this instance for another course id and refetches, which redraws every card through
     * the existing observer.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            courseId = intent.getStringExtra(COURSE_ID) ?: ""
            viewModel.getCourseDetail(courseId)
        }
    }


    private fun initView() {
        binding.courseRlv.addItemDecoration(CourseItemLine())
        binding.courseRlv.adapter = courseDetailAdapter
    }

    /**
     * No request is sent here. The first fetch depends on onResume finding no successful load, on
     * the reload listener or on an event handler.
     */
    private fun loadData() {
        // contentFrame is registered as an observer of the same LiveData so it can follow the load
        // state. The second observer renders only when data is present.
        viewModel.courseDetail.observe(this, binding.contentFrame)
        viewModel.courseDetail.observe(this, {
            it.data?.let(this::renderCourseItem)
        })
        // Reloads with courseId as it is at click time, which may have changed through
        // onNewIntent.
        binding.contentFrame.setOnReloadListener {
            viewModel.getCourseDetail(courseId)
        }
    }

    /**
     * Always hides the share button, then fills the list, the header card and the recommendation
     * card from the same detail.
     */
    private fun renderCourseItem(detail: CourseDetail) {
        binding.titleBar.shareButton.visibility = View.GONE
        courseDetailAdapter.setData(courseId, detail)
        initNewCard(detail)
        recommendCard(detail)
    }



    /**
     * Fills the header. Both click listeners capture this detail, so a later render must install
     * new listeners to use newer data.
     */
    private fun initNewCard(data: CourseDetail) {
        val courseDetailContent = binding.courseContentLayout.courseDetailContent
        val courseKcTitle = courseDetailContent.courseKcTitle
        val courseKcDate = courseDetailContent.courseKcDate
        courseKcTitle.text = data.courseName
        // timeShow 0 hides the date. Any other value shows courseTime.
        if (data.timeShow == 0) {
            courseKcDate.visibility = View.GONE
        } else {
            courseKcDate.visibility = View.VISIBLE
            courseKcDate.text = data.courseTime
        }
        // For lessonNum 12 this shows "（共12节）".
        binding.courseTvJie.text = "（共" + data.lessonNum + "节）"
        // 开始学习
        val startCourse = courseDetailContent.startCourse
        // 开始背单词的按钮
        val startWord = courseDetailContent.startWord

        // 通知文字
        val notificationContent = courseDetailContent.notificationContent

        val jumpPath = data.jumpPath
        // The word button is shown only when jumpPath is non-empty, and the click repeats the
        // check before routing the path.
        startWord.visibility = if (jumpPath.isNullOrEmpty()) View.GONE else View.VISIBLE
        startWord.setOnClickListener {
            val path = data.jumpPath
            if (!path.isNullOrEmpty()) {
                AppActionHandler.handleInnerAction(this, Uri.parse(path))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        val courseJumpPath = data.courseJumpPath
        // Learning requires both a non-empty courseJumpPath and courseState 1. For courseState 2,
        // the start button is hidden and the notification ignores clicks.
        val isLearning = !courseJumpPath.isNullOrEmpty() && data.courseState == 1
        startCourse.visibility = if (isLearning) View.VISIBLE else View.GONE
        notificationContent.isClickable = isLearning
        // The listener is always set. Navigation still checks isLearning, so only the click is
        // tracked when not learning.
        notificationContent.setOnClickListener {
            val path = data.courseJumpPath
            if (isLearning && path != null) {
                AppActionHandler.handleInnerAction(this, Uri.parse(path))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Chooses the card content from recommend.type. A null recommend makes the type null, which
     * falls to the else branch and hides the card.
     */
    private fun recommendCard(detail: CourseDetail) {
        val recommendedCourse = detail.recommend?.course
        val type = detail.recommend?.type

        val courseContentLayout = binding.courseContentLayout

        when (type) {
            RECOMMEND_TYPE_CLASS -> {
                // With a null course the card is left exactly as the previous render set it.
                recommendedCourse?.let { recommendCourse ->
                    updateCardState(
                        courseContentLayout,
                        RECOMMEND_TYPE_CLASS,
                        R.drawable.course_card_fabulous,
                        "更多课程",
                        recommendCourse.courseName ?: "",
                        detail
                    )
                }
            }
            RECOMMEND_TYPE_COURSE -> {
                // With a null lesson nothing on the card changes.
                val recommendLesson = detail.recommend?.lesson
                if (recommendLesson != null) {
                    val state = recommendLesson.lessonState
                    when (state) {
                        // States 1 and 2 title the card with the start time. For a start of 19:30
                        // the title is "19:30开课". A null start time formats epoch 0 in local time.
                        1, 2 -> {
                            val format = dataFormat.format(Date(recommendLesson.lessonStartTime ?: 0L))
                            // The card name falls back from lessonName to teacherName, then to an
                            // empty string.
                            val cardName = recommendLesson.lessonName ?: recommendLesson.teacherName
                            updateCardState(
                                courseContentLayout,
                                RECOMMEND_TYPE_COURSE,
                                R.drawable.course_card_time,
                                "$format" + "开课",
                                cardName ?: "",
                                detail
                            )
                        }
                        // "上次学到" is only a first title here. recommendTwo calls cardTitleState,
                        // which can replace it after comparing the start day with today.
                        3 -> {
                            val cardName = recommendLesson.lessonName ?: recommendLesson.teacherName
                            updateCardState(
                                courseContentLayout,
                                RECOMMEND_TYPE_COURSE,
                                R.drawable.course_card_study,
                                "上次学到",
                                cardName ?: "",
                                detail
                            )
                        }
                        4 -> {
                            val cardName = recommendLesson.lessonName ?: recommendLesson.teacherName
                            updateCardState(
                                courseContentLayout,
                                RECOMMEND_TYPE_COURSE,
                                R.drawable.course_card_time,
                                "今日课程",
                                cardName ?: "",
                                detail
                            )
                        }
                        5 -> {
                            val cardName = recommendLesson.lessonName ?: recommendLesson.teacherName
                            updateCardState(
                                courseContentLayout,
                                RECOMMEND_TYPE_COURSE,
                                R.drawable.course_card_time,
                                "上次学到",
                                cardName ?: "",
                                detail
                            )
                        }
                        else -> {
                            // Lesson states outside 1–5 hide the whole card.
                            binding.courseContentLayout.courseCardView.visibility = View.GONE
                        }
                    }

                }
            }
            RECOMMEND_TYPE_TASK -> {
                val task = detail.recommend?.task
                // A null task still shows the card with "更多练习" as its name, but recommendThree
                // then returns early and leaves the button as it was.
                val courseName = task?.name ?: "更多练习"
                updateCardState(
                    courseContentLayout, RECOMMEND_TYPE_TASK,
                    R.drawable.course_card_practice,
                    "今日练习",
                    courseName,
                    detail
                )
            }
            else -> {
                binding.courseContentLayout.courseCardView.visibility = View.GONE
            }
        }
    }

    /**
     * 给卡片填写 类型 状态 按钮
     */
    private fun updateCardState(
        courseContentLayout: CourseCourseDetailHeaderBinding,
        cardType: Int,
        cardIcon: Int,
        cardTitle: String,
        cardName: String,
        data: CourseDetail
    ) {
        // Every type passed in by recommendCard matches this branch. Visibility is set here
        // because an earlier render may have hidden the card.
        when (cardType) {
            RECOMMEND_TYPE_COURSE, RECOMMEND_TYPE_CLASS, RECOMMEND_TYPE_TASK -> {
                courseContentLayout.courseCardView.visibility = View.VISIBLE
                courseContentLayout.courseIvCardTag.setImageResource(cardIcon)
                courseContentLayout.courseTvCardType.text = cardTitle
                courseContentLayout.courseTvTuiJian.text = cardName
                // Must run after the title is set, because cardTitleState, reached through
                // recommendTwo, overwrites courseTvCardType.
                cardButtonState(cardType, data)
            }
            else -> {
                courseContentLayout.courseCardView.visibility = View.GONE
            }
        }
    }

    /**
     * Sends each card type to the method that sets the button label and click target.
     */
    private fun cardButtonState(cardType: Int, data: CourseDetail) {
        val courseContentLayout = binding.courseContentLayout

        when (cardType) {
            RECOMMEND_TYPE_CLASS -> {
                recommendOne(courseContentLayout, data)
            }
            RECOMMEND_TYPE_COURSE -> {
                // 直播 or 录播
                recommendTwo(courseContentLayout, data)
            }
            RECOMMEND_TYPE_TASK -> {
                // 练习
                recommendThree(courseContentLayout, data)
            }
            else -> {
                courseContentLayout.courseLearningState.visibility = View.GONE
            }
        }

    }
    /**
     * Sets the label before the listener, because the click tracking reads the label and the card
     * name back from the views.
     */
    private fun recommendOne(
        courseContentLayout: CourseCourseDetailHeaderBinding,
        data: CourseDetail
    ) {
        courseContentLayout.courseTvJixu.text = "立即观看"
        // Navigation and tracking happen only when the recommended course has a jumpPath. The
        // click is tracked in every case.
        courseContentLayout.courseLearningState.setOnClickListener {
            val jumpPath = data.recommend?.course?.jumpPath
            if (jumpPath != null) {
                AppActionHandler.handleInnerAction(this, Uri.parse(jumpPath))
                DataStatistics.getInstance().track("AppCourseCardClick", JsonObject().apply {
                    addProperty("course_type", "名师课程")
                    addProperty("lesson_name", courseContentLayout.courseTvTuiJian.text.toString())
                    addProperty("button_name", courseContentLayout.courseTvJixu.text.toString())
                })
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Sets the button for a lesson card from lessonState: 1 live, 2 not started, 3 playback, 4
     * playback being generated, 5 recorded video.
     */
    private fun recommendTwo(
        courseContentLayout: CourseCourseDetailHeaderBinding,
        data: CourseDetail
    ) {
        // Returns before touching any view when there is no lesson, leaving the previous button in
        // place.
        val recommendLesson = data.recommend?.lesson ?: return
        val lessonState = recommendLesson.lessonState
        // Resets visibility first, because states 2 and 4 swap the button for the courseTvHuiFang
        // text. Without the reset, a later state 1, 3 or 5 would keep a hidden button.
        courseContentLayout.courseTvHuiFang.visibility = View.GONE
        courseContentLayout.courseLearningState.visibility = View.VISIBLE
        when (lessonState) {
            // A null liveId is sent as "0".
            1 -> {
                //可进入教室，跳转进直播间 liveId为该课程的liveId
                courseContentLayout.courseTvJixu.text = "进入教室"
                courseContentLayout.courseLearningState.setOnClickListener {
                    LiveComponent.startLive(
                        this,
                        courseId,
                        (recommendLesson.liveId ?: 0).toString()
                    )
                    cardTrack(recommendLesson, courseContentLayout.courseTvJixu.text.toString())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
            // The button becomes INVISIBLE rather than GONE, so the status text shows while the
            // button keeps its space.
            2 -> {
                //未开始
                courseContentLayout.courseTvHuiFang.text = "未开始"
                courseContentLayout.courseTvHuiFang.visibility = View.VISIBLE
                courseContentLayout.courseLearningState.visibility = View.INVISIBLE
                courseContentLayout.courseTvHuiFang.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            // A viewNode above 0 means playback resumes from that point, shown as "继续学习". A null
            // or 0 value shows "观看课程". The player receives viewNode as a Long.
            3 -> {
                //跳转回放播放器
                val viewNode = recommendLesson.viewNode ?: 0
                if (viewNode > 0) {
                    courseContentLayout.courseTvJixu.text = "继续学习"
                } else {
                    courseContentLayout.courseTvJixu.text = "观看课程"
                }
                cardTitleState(recommendLesson)
                courseContentLayout.courseLearningState.setOnClickListener {
                    PlaybackActivity.start(
                        this,
                        courseId,
                        recommendLesson.lessonId.toString(),
                        (recommendLesson.viewNode ?: 0).toLong()
                    )
                    cardTrack(recommendLesson, courseContentLayout.courseTvJixu.text.toString())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
            4 -> {
                //回放生成中
                courseContentLayout.courseTvHuiFang.text = "回放生成中"
                courseContentLayout.courseTvHuiFang.visibility = View.VISIBLE
                courseContentLayout.courseLearningState.visibility = View.INVISIBLE
                courseContentLayout.courseTvHuiFang.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            // The label compares viewNode with 0 directly: 0 gives "观看视频", while null or any other
            // value gives "继续学习". The player still receives null as 0.
            5 -> {
                //跳转录播播放器，传入课节id lessonId
                val viewNode = recommendLesson.viewNode
                // The click reads the host config at click time, not at render time.
                if (viewNode == 0) {
                    courseContentLayout.courseTvJixu.text = "观看视频"
                } else {
                    courseContentLayout.courseTvJixu.text = "继续学习"
                }

                courseContentLayout.courseLearningState.setOnClickListener {
                    VodCourseActivity.start(
                        this,
                        courseId,
                        recommendLesson.lessonId.toString(),
                        recommendLesson.viewNode ?: 0,
                        HostConfigManager.getHostConfig().httpHost
                    )
                    cardTrack(recommendLesson, courseContentLayout.courseTvJixu.text.toString())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }

    /**
     * 根据时间判断显示今日课程or上次学到
     */
    private fun cardTitleState(recommendLesson: CourseDetail.RecommendLesson): Long {
        // Decides by calendar day whether a playback card is titled "今日课程" or "上次学到". The returned
        // time is the current millis it compared against.
        val time = System.currentTimeMillis()
        val dataFormat: SimpleDateFormat
        // Same API split as the companion formatter. Both the lesson day and today go through this
        // format, so equal strings mean the same local date.
        dataFormat = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Timber.tag(LOG_TAG).w("运行了" + Build.VERSION.SDK_INT)
            SimpleDateFormat("yy年MM月dd,", Locale.getDefault(Locale.Category.DISPLAY))
        } else {
            Timber.tag(LOG_TAG).w("运行了24")
            SimpleDateFormat("yy年MM月dd,", Locale.getDefault())
        }
        val startTime = recommendLesson.lessonStartTime ?: 0L
        // A start time still in the future leaves the title from recommendCard unchanged. A null
        // start time counts as epoch 0, which always differs from today's day string.
        if (startTime < time) {
            val startDay = dataFormat.format(Date(startTime))
            val today = dataFormat.format(Date(time))
            // For example, a start at 09:00 today and a current time of 21:00 give equal day
            // strings, so the title is "今日课程". A start yesterday gives "上次学到".
            if (startDay == today) {
                binding.courseContentLayout.courseTvCardType.text = "今日课程"
            } else {
                binding.courseContentLayout.courseTvCardType.text = "上次学到"
            }
        }
        return time
    }

    /**
     * Sets the practice button from task.state. States outside 1–6 change neither the label nor
     * the listener.
     */
    private fun recommendThree(
        courseContentLayout: CourseCourseDetailHeaderBinding,
        data: CourseDetail
    ) {
        val task = data.recommend?.task ?: return
        val state = task.state
        when (state) {
            1 -> {
                // 未开始
                courseContentLayout.courseTvJixu.text = "练习未开始"
                courseContentLayout.courseLearningState.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            2 -> {
                courseContentLayout.courseTvJixu.text = "做练习"
                courseContentLayout.courseLearningState.setOnClickListener {
                    // The URL is built at click time from the H5 host. For example, campCode abc
                    // gives host + "apph5/static/#/practice/answer/doing?id=abc&type=2".
                    val campCode = task.campCode
                    val url = (HostConfigManager.getHostConfig().h5Host
                            + "apph5/static/#/practice/answer/doing"
                            + "?id=" + campCode
                            + "&type=" + PRACTICE)
                    BrowserActivity.start(this, url, false, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
            // States 3 to 6 all open the result screen for this camp with the practice type.
            3, 4, 5, 6 -> {
                courseContentLayout.courseTvJixu.text = "查看练习"
                courseContentLayout.courseLearningState.setOnClickListener {
                    PracticeResultActivity.start(this, task.campCode!!, PRACTICE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }


    /**
     * Tracks a lesson-card click as "普通课程". recommendOne sends the same event as "名师课程". The
     * button name is the label shown when the click happened.
     */
    private fun cardTrack(recommendLesson: CourseDetail.RecommendLesson, buttonName: String) {
        DataStatistics.getInstance().track("AppCourseCardClick", JsonObject().apply {
            addProperty("course_type", "普通课程")
            addProperty("lesson_name", recommendLesson.lessonName)
            addProperty("button_name", buttonName)
        })
    }

    /**
     * Refetches on every resume until the LiveData reports a successful load. After that,
     * returning to the screen relies on the EventBus handlers to refresh.
     */
    override fun onResume() {
        super.onResume()
        if (!viewModel.courseDetail.isLoadSuccess()) {
            viewModel.getCourseDetail(courseId)
        }
    }

    /**
     * Delivered on the main thread. New progress from a player is fetched again, so the card's
     * resume point and label follow the last watch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoProgressChange(progressChangeMessage: PlayProgressChangeMessage) {
        Timber.tag(LOG_TAG).i("进度更新，页面刷新." + progressChangeMessage)
        viewModel.getCourseDetail(courseId)
    }

    /**
     * A finished practice triggers a refetch, so the task state and the button on the practice
     * card advance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCourseTaskChange(practiceFinishMessage: PracticeFinishMessage) {
        Timber.tag(LOG_TAG).i("练习状态更新，页面刷新." + practiceFinishMessage)
        viewModel.getCourseDetail(courseId)
    }

    /**
     * Pairs with the registration in onCreate, so the bus no longer delivers events to the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
