/*
 * Shows a course's introduction page for the id passed in the launching intent and lets the user
 * buy, register for free, study, consult or add a teacher from a bottom bar. onCreate reads the id
 * and asks CourseIntroViewModel for data, and each non-null result from courseWrapperLiveData
 * flows through renderUi into renderItem, which builds the list adapter, the section anchors and
 * the tabs. The tabs and the list stay in step through the anchors list and the
 * tabSelectedByScroll flag, so a tab chosen by scrolling does not scroll the list back. The page
 * reloads on a new intent, on the reload button, on a free-registration event and on a PayBill
 * EventBus event. A sign-up countdown runs only inside the reminder window and while the bottom
 * bar is in its purchase state.
 */
package com.galdefen.business.course.intro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.ApkChannelReader
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.PayBill
import com.galdefen.android.wechatwrapper.WxHelper
import com.galdefen.business.course.CountdownEvents
import com.galdefen.business.course.R
import com.galdefen.business.course.SobotUtils
import com.galdefen.business.course.TimeCountdownEntity
import com.galdefen.business.course.TimeCountdownHandler
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.business.course.databinding.CeActivityCourseIntroBinding
import com.galdefen.business.course.enroll.ContactAssistantDialog
import com.galdefen.business.course.enroll.EnrollCourseResult
import com.galdefen.business.course.enroll.EnrollViewModel
import com.galdefen.business.course.enroll.FreeCourseRegister
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class CourseIntroActivity : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    private val buttonClickEvent = ButtonClickEvent(LOG_TAG)
    /**
     * Bottom bar callbacks; initView hands this object to binding.bottomBar.events.
     */
    private val bottomBarOnClickEvents = object : CourseIntroBottomBarOnClickEvents {
        override fun onPurchase() {
            registerCourse()
        }

        override fun onStudy() {
            // Falls back to the intent id while no course data has been loaded.
            val value = courseIntro?.id ?: courseId
            startStudyLesson(value.toString())
        }

        override fun onConsult() {
            consultCustomerService()
        }

        override fun onAddTeacher() {
            onAddTeacherClick()
        }
    }

    companion object {
        private const val LOG_TAG = "课程介绍页"
        private const val COURSE_ID = "id"

        /**
         * The id is stored under COURSE_ID, which onCreate and onNewIntent read back.
         */
        fun start(context: Context, courseId: String) {
            context.startActivity(
                Intent(context, CourseIntroActivity::class.java)
                    .putExtra(COURSE_ID, courseId)
            )
        }
    }

    private lateinit var binding: CeActivityCourseIntroBinding
    private lateinit var viewModel: CourseIntroViewModel
    private lateinit var enrollViewModel: EnrollViewModel
    /**
     * Empty when the extra is missing; registerFreeCourse then turns it into 0 through
     * toIntOrNull.
     */
    var courseId: String = ""
    private val tabTitle = arrayListOf("授课老师", "课程内容", "课程详情")
    /**
     * Lazy because binding is assigned only in onCreate; touching these views earlier would fail
     * on the uninitialised lateinit.
     */
    private val tabLayout by lazy {
        binding.titleBar.getTabLayout().findViewById<TabLayout>(R.id.header_tabLayout)
    }
    private val tabView by lazy { binding.titleBar.getTabLayout().findViewById<View>(R.id.header_tab_view) }

    private var countdownManager: TimeCountdownHandler? = null
    /**
     * signUpEndTime and signUpDuration come from the loaded intro, and 0 means absent, which
     * disables the countdown.
     */
    private var signUpEndTime = 0L
    private var signUpDuration = 0L
    /**
     * Server clock minus local clock, added to local time to estimate server time.
     */
    private var deltaServerMillis: Long = 0L
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    /**
     * Adapter positions of the three section headers, indexed like the tabs; assigned in
     * renderItem before any tab can be selected.
     */
    private lateinit var anchors: List<Int>
    /**
     * Set when the scroll listener selects a tab, so location styles the tab but skips scrolling
     * the list.
     */
    private var tabSelectedByScroll = false
    private var courseIntro: CourseIntroData? = null
    private var freeCourseRegister: FreeCourseRegister? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = intent.getStringExtra(COURSE_ID) ?: ""
        binding = CeActivityCourseIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(CourseIntroViewModel::class.java)
        enrollViewModel = ViewModelProvider(this).get(EnrollViewModel::class.java)
        // Observers are attached before the first load is requested.
        initView()
        viewModel.getData(courseId)
        // Matched by unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Replaces courseId with the new extra and reloads; the activity's stored intent is not
     * replaced.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            courseId = intent.getStringExtra(COURSE_ID) ?: ""
            viewModel.getData(courseId)
        }
    }

    private fun initView() {
        // ToolBar监听器
        val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // True only when the bar has scrolled its full range. For example, range 400 and
                // offset -400 show the tabs, while offset -399 keeps them invisible.
                val isExtended = abs(appBarLayout.totalScrollRange) == abs(verticalOffset)
                tabLayout.isInvisible = !isExtended
                tabView.isInvisible = !isExtended
            }
        }
        binding.appBar.addOnOffsetChangedListener(onOffsetChangedListener)

        binding.stateFrame.showLoadingWhenRefresh(true)

        // The state frame observes the same LiveData alongside the render observer below.
        viewModel.courseWrapperLiveData.observe(this, binding.stateFrame)
        viewModel.courseWrapperLiveData.observe(this, Observer {
            // A wrapper with no data is not rendered.
            it.data?.let { result ->
                renderUi(result)
            }
        })
        binding.stateFrame.setOnReloadListener {
            viewModel.getData(courseId)
        }
        binding.bottomBar.events = bottomBarOnClickEvents

        // Any free registration reported through this shared LiveData reloads the page.
        FreeCourseRegister.courseRegisterEvent.observe(this, Observer {
            viewModel.getData(courseId)
        })
    }

    private fun registerCourse() {
        buttonClickEvent.track("立即报名")
        val discountPrice = this.courseIntro?.discountPrice ?: "0"
        // A null price counts as "0"; only the exact strings "0" and "0.0" take the free path, so
        // for example "0.00" opens the pay page.
        if (discountPrice == "0" || (this.courseIntro?.discountPrice ?: "0.0") == "0.0") {
            registerFreeCourse()
            return
        }
        OrderComponent.startCoursePayPage(courseId)
    }

    private fun registerFreeCourse() {
        // Created once and reused; released in onDestroy.
        if (freeCourseRegister == null) {
            freeCourseRegister = FreeCourseRegister(this) { owner, courseId, result ->
                onRegisterCourseSuccess(owner, courseId, result)
            }
        }
        // A non-numeric id is sent as 0.
        val registerCourseId = courseId.toIntOrNull() ?: 0
        freeCourseRegister?.registerCourse(registerCourseId, true)
    }

    private fun onRegisterCourseSuccess(
        activity: Activity,
        courseId: Int,
        result: EnrollCourseResult
    ) {
        val jumpPath = result.jumpPath
        // The redirect runs only off the Google Play channel, with WeChat installed and a
        // non-empty jumpPath; every other case falls through to the success toast and the page
        // stays open.
        if (!ApkChannelReader.isGooglePlay(activity) && WxHelper.isWeChatAppInstalled()) {
            if (!jumpPath.isNullOrEmpty()) {
                // jumpType 0 opens the study page, runs the jump action at once and closes this
                // page. Any other type shows the dialog: its lambda argument opens the study page
                // only, and the trailing lambda also runs the jump action.
                if (result.jumpType == 0) {
                    CourseStudyActivity.startActivity(this@CourseIntroActivity, courseId.toString())
                    AppActionHandler.handleInnerAction(this, Uri.parse(jumpPath))
                    finish()
                    return
                }
                ContactAssistantDialog(
                    this,
                    {
                        CourseStudyActivity.startActivity(
                            this@CourseIntroActivity,
                            courseId.toString()
                        )
                        finish()
                    }
                ) {
                    CourseStudyActivity.startActivity(
                        this@CourseIntroActivity,
                        courseId.toString()
                    )
                    AppActionHandler.handleInnerAction(this@CourseIntroActivity, Uri.parse(jumpPath))
                    finish()
                }.show()
                return
            }
        }
        ToastUtils.showShort("报名成功")
    }

    private fun startStudyLesson(courseId: String) {
        // Analytics are sent only once course data has loaded, but the study page opens either
        // way.
        buttonClickEvent.track("查看课程")
        CourseStudyActivity.startActivity(this, courseId)
        courseIntro?.let {
            DataStatistics.instance.track("AppCourseBegin", JsonObject().apply {
                addProperty("begin_from", LOG_TAG)
                addProperty("course_ID", it.id)
                addProperty("course_first_cate", it.courseTypeId)
                addProperty("course_title", it.name)
                addProperty("course_price", it.price)
                addProperty("discount_price", it.discountPrice)
                addProperty("course_type", "普通课程")
            })
        }
    }

    private fun consultCustomerService() {
        courseIntro?.let {
            // Does nothing before course data loads; a null name is passed as "".
            SobotUtils.startMeiqia(this, it.name ?: "")
            DataStatistics.instance.track("AppConsult", JsonObject().apply {
                addProperty("consult_from", LOG_TAG)
                addProperty("course_ID", it.id)
                addProperty("course_first_cate", it.courseTypeId)
                addProperty("course_title", it.name)
                addProperty("course_price", it.price)
                addProperty("discount_price", it.discountPrice)
            })
        }
    }

    private fun onAddTeacherClick() {
        // Returns silently, without tracking, when no data is loaded or there is no jumpPath.
        val jumpPath = courseIntro?.jumpPath ?: return
        buttonClickEvent.track("添加老师微信")
        AppActionHandler.handleInnerAction(this, Uri.parse(jumpPath))
        enrollViewModel.getTeacherWechatId(courseId)
    }

    private fun renderUi(wrapper: CourseIntroWrapper) {
        val intro = wrapper.courseIntro
        binding.titleBar.shareButton.isGone = true
        this.courseIntro = intro
        // Throws if the wrapper has no courseIntro. changeState must run before
        // initCountdownHandler, which checks the bottom bar's purchase state.
        binding.bottomBar.changeState(intro!!)
//        变更倒计时动画状态
        this.deltaServerMillis = intro.serverCurrentTime - System.currentTimeMillis()
        this.signUpEndTime = intro.signUpEndTime ?: 0L
        this.signUpDuration = intro.signUpDuration ?: 0L
        initCountdownHandler()
//        头部信息
        val headerContent = binding.headerContent
//        背景图片
        headerContent.bgImage.isVisible = true
        Glide.with(headerContent.bgImage)
            .load(ImageUrlUtil.getUrl(intro.picBk))
            .placeholder(ImagePlaceHolderDrawable(this))
            .into(headerContent.bgImage)

//        课程名称
        headerContent.courseName.text = intro.name
//        开课时间
        val startTime = intro.startTime ?: 0L
        val endTime = intro.endTime ?: 0L
        // The description group shows only when both times are non-zero.
        val descIsShow = startTime != 0L && endTime != 0L
        headerContent.descGroup.isVisible = descIsShow
        // Both dates are formatted as month-day, but they are shown only when timeShow is 1.
        val sStartTime = dateFormat.format(Date(startTime))
        val sEndTime = dateFormat.format(Date(endTime))
        if (intro.timeShow == 1) {
            headerContent.courseDesc.text = "开课说明："
            headerContent.courseDescTv.text = "$sStartTime~$sEndTime | 共 ${intro.lessonCount} 课时"
        } else {
            headerContent.courseDesc.text = "开课说明："
            headerContent.courseDescTv.text = "共 ${intro.lessonCount} 课时"
        }

        headerContent.number.text = "报名人数："
        // A missing count shows as 0.
        headerContent.numberTv.text = "已有${intro.showNum ?: 0}人报名"
        // Hidden when the synopsis is null or empty.
        headerContent.taskContent.isVisible =
            !intro.goodsSynopsis.isNullOrEmpty()
        headerContent.taskDesc.text = intro.goodsSynopsis
        renderItem(wrapper)
    }

    private fun renderItem(itemData: CourseIntroWrapper) {

        val teacherData = itemData.teacherList?.content
        val courseDesc = itemData.courseDesc
        val lessonData = itemData.courseList?.content

        // Six rows: a title row (type 0) before each section, then teachers (1), lessons (2) and
        // description images (3).
        val courseIntroData = CourseNewIntroData(
            arrayListOf(
                CourseLessonWrapper(0, courseTitle = CourseTitle(tabTitle[0], "共 ${teacherData?.size} 位")),
                CourseLessonWrapper(1, teachers = teacherData),
                CourseLessonWrapper(0, courseTitle = CourseTitle(tabTitle[1], "共 ${lessonData?.size} 课节")),
                CourseLessonWrapper(2, courseLessonList = lessonData),
                CourseLessonWrapper(0, courseTitle = CourseTitle(tabTitle[2], "")),
                CourseLessonWrapper(3, images = courseDesc),
            )
        )
        // A new adapter replaces the old one on every render.
        val adapter = CourseIntroAdapter(courseIntroData, this, courseId)
        binding.recycler.adapter = adapter

        // Throws if the lesson list or the description is null. Examples: 2 lessons, 10 items and
        // 3 images give (10-2)-1-3-1 = 3; 5 lessons, 15 items and 3 images give (15-5)-3-1 = 6.
        val dist1 = if (lessonData!!.size < 3) {
            (adapter.itemCount - lessonData.size) - 1 - courseDesc!!.size - 1
        } else {
            (adapter.itemCount - 5) - courseDesc!!.size - 1
        }
        // Example: 15 items and 3 images give 11.
        val dist2 = adapter.itemCount - courseDesc!!.size - 1
        anchors = listOf(0, dist1, dist2)
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.recycler.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // When the first visible row lands on an anchor, the matching tab is selected and
                // flagged as scroll-driven so location will not scroll back.
                if (firstVisibleItemPosition == anchors[0]) {
                    tabSelectedByScroll = true
                    tabLayout.selectTab(tabLayout.getTabAt(0))
                } else if (firstVisibleItemPosition == anchors[1]) {
                    tabSelectedByScroll = true
                    tabLayout.selectTab(tabLayout.getTabAt(1))
                } else if (firstVisibleItemPosition == anchors[2]) {
                    tabSelectedByScroll = true
                    tabLayout.selectTab(tabLayout.getTabAt(2))
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag is cleared once scrolling stops, so later taps scroll again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tabSelectedByScroll = false
                }
            }
        })
        initTabLayout(tabTitle)
        Timber.tag("111").e("${courseIntro?.discountPrice}")
    }


    /**
     * The listener is attached before tabs are added, so TabLayout's automatic selection of the
     * first added tab reaches onTabSelected and scrolls to anchor 0.
     */
    private fun initTabLayout(tabTitle: ArrayList<String>) {
        tabLayout.removeAllTabs()
        tabLayout.addOnTabSelectedListener(this)
        for (i in tabTitle) {
            val tabItem = tabLayout.newTab()
            // The title goes on both the tab and its custom text view, because updateTabTextView
            // copies tab.text into the view.
            tabItem.setCustomView(R.layout.course_intro_tab_item)
            tabItem.text = i
            tabItem.customView?.findViewById<TextView>(R.id.textView)?.text = i
            tabLayout.addTab(tabItem)
        }
        // Marks the first tab's custom view as selected directly.
        tabLayout.getTabAt(0)?.customView?.isSelected = true
    }

    /**
     * Selected tabs show the dot and dark text; unselected tabs hide the dot without freeing its
     * space and use grey text. Both states stay bold.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelected: Boolean) {
        if (isSelected) {
            tab.customView?.run {
                val textView = this.findViewById<TextView>(R.id.textView)
                val yellowDot = this.findViewById<AppCompatImageView>(R.id.yellowDot)
                yellowDot.isVisible = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.text = tab.text
                textView.setTextColor(0xFF333333.toInt())
            }!!
        } else {
            tab.customView?.run {
                val textView = this.findViewById<TextView>(R.id.textView)
                val yellowDot = this.findViewById<AppCompatImageView>(R.id.yellowDot)
                yellowDot.isInvisible = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.text = tab.text
                textView.setTextColor(0xFF999999.toInt())
            }
        }
    }

    /**
     * Scrolls and styles the tab first, then reports the selection to analytics.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        location(tab)
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        updateTabTextView(tab, false)
    }

    /**
     * Tapping the current tab scrolls to its section again.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        location(tab)
    }

    /**
     * Styles the tab as selected, then scrolls its anchor to the top unless the selection came
     * from scrolling. Tab positions with no anchor only restyle the tab.
     */
    private fun location(tab: TabLayout.Tab) {
        updateTabTextView(tab, true)
        if (tabSelectedByScroll) {
            tabSelectedByScroll = false
            return
        }
        val layoutManager = binding.recycler.layoutManager as LinearLayoutManager
        val position = anchors.getOrNull(tab.position)
        if (position != null) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Example: estimated server time one hour before the end with a two-hour duration gives a
     * countdown of 3600000 and a reminder offset of 3600000, so the timer starts. A 30-minute
     * duration gives -1800000, which is still before the window.
     */
    private fun initCountdownHandler() {
        if (signUpDuration == 0L || signUpEndTime == 0L) {
            return
        }
        // Local time plus deltaServerMillis estimates the current server time.
        val countdownMillis = signUpEndTime - (System.currentTimeMillis() + deltaServerMillis)
//       当前时间如果已经大于结束时间
        if (countdownMillis < 0L) {
            Timber.tag(LOG_TAG).d("课程已结束。")
            return
        }
//       提醒时间
        val notificationTime = signUpDuration - countdownMillis
//       当前时间如果大于开始时间
        if (notificationTime < 0L) {
            Timber.tag(LOG_TAG).d("未到提醒时间。")
            return
        }
//       当前状态是否是立即抢购

        if (binding.bottomBar.isPurchaseState()) {
            // The countdown starts only in the purchase state; otherwise any running countdown
            // stops and its view is hidden.
            countdownManager = TimeCountdownHandler(countdownMillis)
            countdownManager?.countdown(object : CountdownEvents {
                override fun onCountdown(entity: TimeCountdownEntity?) {
                    // Each tick redraws the countdown and keeps it visible.
                    binding.timeCountdown.updateLayout(entity)

                    binding.timeCountdown.isVisible = true
                }

                override fun onStop() {
                    stopCountdownHandler()
                }
            })
        } else {
            stopCountdownHandler()
        }
    }


    /**
     * Stops the timer and hides its view; both steps work when no timer exists.
     */
    private fun stopCountdownHandler() {
        countdownManager?.stop()
        binding.timeCountdown.isVisible = false
    }

    /**
     * The timer stops on pause and restarts only when renderUi runs again.
     */
    override fun onPause() {
        super.onPause()
        countdownManager?.stop()
    }

    /**
     * Delivered on the main thread; any PayBill reloads the course so the page shows the new
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun handlePayBillEvent(payBill: PayBill) {
        Timber.tag(LOG_TAG).i("收到账单，刷新页面,$payBill")
        viewModel.getData(courseId)
    }

    /**
     * Unregisters from the EventBus and releases the free-course register if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        freeCourseRegister?.onDestroy()
    }

}
