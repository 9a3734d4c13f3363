/*
 * Robolectric tests of HomeActivity against TestBackend's server. They cover the start from the
 * splash, the tab bar and back handling, the home tab's banner and entries, and a failed then
 * retried load. They also cover pull-to-refresh with the small ad, today's live-lesson reminders,
 * the device report and the learn tab. Each test begins with freshInstall and a user signed in
 * through OrderBackend. Fragments are reached by waiting through the nav host, MainFragment and
 * its tab fragments until their views exist. Launched controllers are ended in tearDown, which
 * also restores the default time zone.
 */
package com.galdefen.recite.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.device.DeviceUniqueIdProvider
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.User
import com.galdefen.android.order.OrderBackend
import com.galdefen.business.course.CourseApiService.LessonWrapper
import com.galdefen.business.course.CourseApiService.RemindLesson
import com.galdefen.recite.R
import com.galdefen.recite.SplashActivity
import com.galdefen.recite.TodoRefreshHeader
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.main.course.CourseTabFragment
import com.galdefen.recite.main.home.HomeTabFragment
import com.galdefen.recite.main.home.SmallAdDialog
import com.galdefen.recite.shownDialog
import com.galdefen.recite.waitFor
import com.galdefen.stub.server.BackendServer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The home screen on the backend stand-in: its start, the two tabs, today's lessons, the popup ad, the device report. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every activity built through openHome or the splash test is added here so tearDown can
     * pause, stop and destroy it.
     */
    private val launched = mutableListOf<ActivityController<*>>()
    /**
     * The default zone at construction, put back by tearDown after the test that moves it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        freshInstall(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() {
        // Newest first; runCatching keeps one failing controller from stopping the rest.
        launched.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        TimeZone.setDefault(zone)
    }

    /**
     * The number is 137 followed by eight random digits, from 13710000000 to 13799999999, so
     * repeated calls give different users unless the digits repeat.
     */
    private fun signIn(): User = OrderBackend.signIn(app, "137${(10_000_000..99_999_999).random()}")

    /** Signs in and pays for course 101, whose live lessons are today. */
    private fun signInWithCourse101(): User = signIn().also { user ->
        // the course ships its books
        OrderBackend.addAddress(user, "张三", "13800000000", true)
        // The first of the user's addresses, the one just added, gives the id the order refers to.
        val address = TestBackend.server.addressesOf(user.id)[0].asJsonObject["id"].asInt
        // The pay/sign response nests the order id under data.aliparam.orderid; markPaid then
        // marks that order paid on the server.
        val order = OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思7分全程班","courseid":"101","userId":${user.id},"total_amount":"1999.00","address":$address}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString
        TestBackend.server.markPaid(order)
    }

    /**
     * The default intent asks for the home tab through the tabName extra, the same extra the
     * splash's route sets.
     */
    private fun openHome(intent: Intent = Intent(app, HomeActivity::class.java).putExtra("tabName", "home")): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).also { launched += it }.setup().get()

    /**
     * Waits until the nav host holds a MainFragment whose view exists.
     */
    private fun mainFragment(home: HomeActivity): MainFragment = waitFor {
        home.supportFragmentManager.findFragmentById(R.id.home_nav_host)?.childFragmentManager?.fragments
            ?.filterIsInstance<MainFragment>()?.firstOrNull()?.takeIf { it.view != null }
    }

    private fun homeTab(home: HomeActivity): HomeTabFragment = waitFor {
        mainFragment(home).childFragmentManager.fragments.filterIsInstance<HomeTabFragment>().firstOrNull()?.takeIf { it.view != null }
    }

    /** Waits until the home content has loaded (the banner shows). */
    private fun loadedHomeTab(home: HomeActivity): View {
        val view = homeTab(home).requireView()
        // The banner turns visible only once the home data is bound.
        waitFor { view.findViewById<Banner<*, *>>(R.id.course_banner).takeIf { it.visibility == View.VISIBLE } }
        return view
    }

    @Test
    fun aStartWithAStoredLoginReachesHomeWithItsTwoTabs() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { launched += it }.setup().get()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()

        // after the splash's 1.5 s, through the route /home/home
        val intent = waitFor(5_000) { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals("home", intent.getStringExtra("tabName"))
        waitFor { splash.isFinishing.takeIf { it } }

        // The recorded intent is built into HomeActivity, as the real start would.
        val main = mainFragment(openHome(intent)).requireView()
        val pager = main.findViewById<ViewPager>(R.id.main_view_pager)
        assertEquals(listOf("首页", "学习"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertTrue(main.findViewById<View>(R.id.home_button).isSelected)
        main.findViewById<View>(R.id.course_button).performClick()
        // Idles the main looper so the page change and selection updates from the click are
        // applied before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertTrue(main.findViewById<View>(R.id.course_button).isSelected)
        assertFalse(main.findViewById<View>(R.id.home_button).isSelected)
    }

    @Test
    fun backTwiceWithinOneAndAHalfSecondsLeavesTheApp() {
        signIn()
        val home = openHome()
        mainFragment(home)
        home.onBackPressedDispatcher.onBackPressed()
        // The first press only shows the hint toast.
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        // a second press after the window only repeats the hint
        Thread.sleep(1_600)
        home.onBackPressedDispatcher.onBackPressed()
        assertFalse(home.isFinishing)
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun theHomeTabShowsTheBannerLevelsAndOpensItsPages() {
        signIn()
        val home = openHome()
        val view = loadedHomeTab(home)
        val banner = view.findViewById<Banner<*, *>>(R.id.course_banner)
        // 1/2 is the indicator for the first of two banner pictures.
        assertNotNull(waitFor { banner.findText("1/2") })
        assertNotNull(homeTab(home).childFragmentManager.findFragmentById(R.id.word_fragment))
        // each entry shows its word, at a size
        for (word in listOf("词汇量测试", "定级测试", "历年真题", "提分预告")) waitFor { view.findText(word)?.takeIf { it.width > 0 && it.height > 0 } }

        // the first banner picture leads to my orders (its jumpPath todoenword://app/order/list)
        val page = waitFor { (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(banner.viewPager2.currentItem) }
        // its picture, loaded from the host setting
        waitFor { (page.itemView as ImageView).drawable as? BitmapDrawable }
        // The click is sent only after the picture has loaded, so the banner holds its data.
        page.itemView.performClick()
        assertEquals("com.galdefen.android.order.orderlist.MyOrderActivity", waitFor { shadowOf(app).nextStartedActivity }.component!!.className)

        view.findViewById<View>(R.id.positionTest).performClick()
        // These entries record their starts on the home activity, so they are read from its shadow
        // without waiting.
        assertEquals("com.galdefen.recite.web.position.PositionTestActivity", shadowOf(home).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.oldExams).performClick()
        assertEquals("com.galdefen.recite.web.exam.ExamWebActivity", shadowOf(home).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.profile_image_parent).performClick()
        // This start may be recorded on the application or on the activity, so both are polled.
        assertEquals("com.galdefen.recite.mine.MineActivity", waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity }.component!!.className)
        view.findViewById<View>(R.id.word_text).performClick()
        assertEquals("com.edu.todo.ielts.business.vocabulary.evaluation.WordEvaluationActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedHomeLoadShowsTheErrorAndAReloadShowsTheContent() {
        signIn()
        // a server of its own, which is away at first
        val port = BackendServer.start(0).run { val port = java.net.URI(baseUrl()).port; stop(); port }
        val host = System.getProperty(HostConfigManager.HOST_PROPERTY)
        // Points the host setting at that port; finally restores the previous setting and stops
        // the new server.
        System.setProperty(HostConfigManager.HOST_PROPERTY, "http://127.0.0.1:$port/")
        var server: BackendServer? = null
        try {
            val home = openHome()
            val frame = homeTab(home).requireView().findViewById<StateFrameLayout>(R.id.state_frame)
            // With nothing listening, the load fails and the state frame goes to its network-error
            // state.
            waitFor { frame.viewState.takeIf { it == ViewState.NET_ERROR } }

            server = BackendServer.start(port)
            // The error view's button reloads, now against the running server.
            frame.findViewById<View>(R.id.button).performClick()
            waitFor { frame.viewState.takeIf { it == ViewState.CONTENT } }
            assertEquals(View.VISIBLE, frame.findViewById<View>(R.id.course_banner).visibility)
        } finally {
            System.setProperty(HostConfigManager.HOST_PROPERTY, host)
            server?.stop()
        }
    }

    @Test
    fun aPullRefreshesTheHomeAndShowsTheSmallAdWhoseTapOpensItsPage() {
        signIn()
        val home = openHome()
        val view = loadedHomeTab(home)
        // the small ad comes at the login state: a random small one of adv2/list
        var ad = waitFor { home.supportFragmentManager.findFragmentByTag("小广告弹框") as? SmallAdDialog }
        // Dismissed so the refresh below can show a new one under the same tag.
        ad.dismiss()

        // the pull shows the app's header until the home has loaded again
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val header = refresh.refreshHeader as TodoRefreshHeader
        // autoRefresh starts a pull refresh from code; the reload brings the small ad again.
        refresh.autoRefresh()
        ad = waitFor { home.supportFragmentManager.findFragmentByTag("小广告弹框") as? SmallAdDialog }
        waitFor { ad.dialog?.findViewById<View>(R.id.smallAdImage) }.performClick()
        assertEquals("com.galdefen.android.order.orderlist.MyOrderActivity", waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        // Tapping the ad also removes its dialog fragment.
        assertNull(home.supportFragmentManager.findFragmentByTag("小广告弹框"))
        // The app's header is gone once the reload has finished.
        assertEquals(View.GONE, header.visibility)
    }

    @Test
    fun todaysLiveLessonsShowInTheReminderAndTheLiveBadge() {
        // today is the device's day: in a zone where it is noon now, the lesson in 30 minutes is today's at any hour
        TimeZone.setDefault(SimpleTimeZone((12 * 3_600_000 - System.currentTimeMillis() % 86_400_000).toInt(), "noon"))
        signInWithCourse101()
        val home = openHome()
        val view = loadedHomeTab(home)
        val remind = waitFor { view.findViewById<View>(R.id.layout_remind_banner).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_tip).visibility)
        assertNotNull(waitFor { remind.findText("听力场景词汇精讲") })
        // The live badge sits on MainFragment's view, outside the home tab.
        val badge = mainFragment(home).requireView().findViewById<View>(R.id.is_living)
        waitFor { badge.takeIf { it.visibility == View.VISIBLE } }

        // the lesson that has not begun says so
        val banner = view.findViewById<Banner<*, *>>(R.id.course_remind_banner2)
        banner.setCurrentItem(banner.realCount, false)
        val upcoming = waitFor { remind.findText("口语Part2素材") }
        // The start time shows only on a lesson that has not begun.
        assertEquals(View.VISIBLE, (upcoming.parent as View).findViewById<View>(R.id.live_time).visibility)
        waitFor { (upcoming.parent as View).findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable } // the teacher's picture
        (upcoming.parent as View).performClick()
        assertEquals("课时未开始", ShadowToast.getTextOfLatestToast())

        // close: the tip bar takes the reminder's place
        view.findViewById<View>(R.id.close).performClick()
        // Runs a second of looper time so the delayed work from the close happens before
        // visibilities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_tip).visibility)
        assertEquals(View.GONE, remind.visibility)
    }

    @Test
    fun theFirstLessonMoreThanFifteenMinutesAwayCollapsesToTheTipBar() {
        signIn()
        val home = openHome()
        val tab = homeTab(home)
        val view = tab.requireView()
        // Takes MainFragment's MainViewModel, which ViewModelProvider returns for that owner, so
        // setData below sets the reminders without the server.
        val reminders = ViewModelProvider(mainFragment(home))[MainViewModel::class.java].courseRemindViewData

        // A one-lesson list with lessonState 2 that starts the given number of minutes from now.
        fun lessonIn(minutes: Long) = listOf(LessonWrapper(
            RemindLesson(lessonName = "阅读", lessonState = 2, lessonStartTime = System.currentTimeMillis() + minutes * 60_000),
            courseId = 101, type = 1))
        // A lesson 16 minutes away is past the 15-minute limit, so the tip bar shows instead of
        // the reminder; 14 minutes below gives the reverse.
        reminders.setData(lessonIn(16))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_tip).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_remind_banner).visibility)

        view.findViewById<View>(R.id.layout_tip).visibility = View.GONE
        reminders.setData(lessonIn(14))
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_tip).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_remind_banner).visibility)
        // a longer list than the first: the banner pages through all of it
        reminders.setData(lessonIn(14) + lessonIn(10))
        // realCount is the banner's count of real items: 2 for the two lessons.
        assertEquals(2, view.findViewById<Banner<*, *>>(R.id.course_remind_banner2).realCount)
    }

    @Test
    fun theHomeTabReportsTheDeviceWithoutAnOaid() {
        signIn()
        loadedHomeTab(openHome())
        // Polls until the device report sent by the home tab has reached the server.
        val report = waitFor { TestBackend.server.lastDeviceReport() }
        // without the phone permission only the OAID is sent, and the MSA stand-in supports none
        assertEquals("", report["oaid"].asString)
        assertEquals("", report["imei"].asString)
        // the OpenUDID made at the start is kept for the next start
        val openUdid = DeviceUniqueIdProvider.openUdid!!
        assertTrue(openUdid.matches(Regex("[0-9a-f]+")))
        // A second init must reuse the stored value instead of making a new one.
        DeviceUniqueIdProvider.init(app)
        assertEquals(openUdid, DeviceUniqueIdProvider.openUdid)
    }

    @Test
    fun theLearnTabShowsMyCoursesOrTheRecommendedOnes() {
        // a paid course and a free one
        val user = signInWithCourse101()
        // Enrols the same user in free course 201 through apply/course.
        OrderBackend.post("apply/course", """{"courseId":201,"location":"coursePage"}""", user)
        var home = openHome()
        loadedHomeTab(home)
        mainFragment(home).requireView().findViewById<View>(R.id.course_button).performClick()
        var tab = waitFor { mainFragment(home).childFragmentManager.fragments.filterIsInstance<CourseTabFragment>().firstOrNull()?.view }
        // Child 0 is the first laid-out row, which holds the free course; the paid one follows at
        // 1.
        val free = waitFor { tab.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) }
        assertEquals("雅思词汇公开课/李老师 | 王老师", free.findViewById<TextView>(R.id.kejieshu).text.toString())
        val row = waitFor { tab.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1) }
        assertEquals("雅思7分全程班/王老师", row.findViewById<TextView>(R.id.kejieshu).text.toString())
        assertEquals("听力场景词汇精讲", row.findViewById<TextView>(R.id.banji).text.toString())
        // Course 101's lesson is live now, so its row shows the live state and the recommendations
        // stay hidden.
        assertEquals("直播中", row.findViewById<TextView>(R.id.state).text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.recommend_course_parent).visibility)

        // a user without courses gets the home tab's recommendations
        signIn()
        // The first HomeActivity stays open; tearDown ends both through launched.
        home = openHome()
        loadedHomeTab(home)
        mainFragment(home).requireView().findViewById<View>(R.id.course_button).performClick()
        tab = waitFor { mainFragment(home).childFragmentManager.fragments.filterIsInstance<CourseTabFragment>().firstOrNull()?.view }
        waitFor { tab.findViewById<View>(R.id.recommend_course_parent).takeIf { it.visibility == View.VISIBLE } }
        // Waits for three laid-out rows in the recommendation list.
        val recommended = waitFor { tab.findViewById<RecyclerView>(R.id.recommend_course_recycler_view).takeIf { it.childCount == 3 } }
        // the row shows its title and description beside the picture
        waitFor { recommended.getChildAt(0).findText("雅思7分全程班")?.takeIf { it.width > 0 } }
        // A positive width means the description was laid out beside the picture, not squeezed to
        // nothing.
        assertTrue(recommended.getChildAt(0).findViewById<View>(R.id.desc).width > 0)
    }
}
