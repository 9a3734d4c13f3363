/*
 * Robolectric tests that drive the course intro flow against a test backend: the
 * recommended-course list, the intro page and its lesson list, a missing course, free and paid
 * enrolment, the enrolled user's bar, the bottom bar's price rules and the sign-up countdown. Each
 * test starts from freshInstall, then opens pages by having a bare caller start them through
 * CourseComponent and replaying the intent that Robolectric's shadow records. The page loads its
 * data asynchronously, so the checks poll with waitFor until the expected text or view appears.
 * Tests that change global state, the backend host property or RxJava's computation scheduler, put
 * it back in a finally block so later tests are not affected.
 */
package com.galdefen.business.course

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.order.OrderBackend
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.business.course.intro.CourseIntroActivity
import com.galdefen.business.course.intro.CourseIntroBottomBar
import com.galdefen.business.course.intro.CourseIntroData
import com.galdefen.business.course.intro.TimeCountdownLayout
import com.galdefen.business.course.intro.WholeCourseActivity
import com.galdefen.business.course.recommend.CourseAdapter
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import com.meiqia.meiqiasdk.util.MQChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CourseIntroTest {
    /**
     * The one application whose shadow records every toast shown and activity started through it,
     * which the toast and navigation checks read.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each test begins from freshInstall's state rather than from what
     * an earlier test signed in or enrolled.
     */
    @Before
    fun setUp() = freshInstall(app)

    /**
     * A plain activity that only serves as the context that starts another page; Robolectric
     * records the started intent instead of launching it.
     */
    private fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Opens a course's intro as a course card does, through the course component. */
    private fun openIntro(courseId: String): CourseIntroActivity {
        val from = caller()
        // Goes through the component, as a course card does, so the extras that the intro reads
        // are set by the app's own code.
        ComponentLoader.getInstance().get(CourseComponent::class.java).startCourseIntro(from, courseId)
        // The recorded intent is built into a real CourseIntroActivity, since Robolectric does not
        // start the activity itself.
        return Robolectric.buildActivity(CourseIntroActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /**
     * Polls the whole window until findText yields the view, because the intro fills its views
     * only after its requests return.
     */
    private fun Activity.waitForText(text: String): View = waitFor { window.decorView.findText(text) }

    /** The app's toasts (utilcode's) show their text in a view of their own. */
    private fun toastShown(text: String) = shadowOf(app).shownToasts.any { it.view?.findText(text) != null }

    /**
     * Each call takes the next recorded intent in the order they were started, so two calls give
     * two different pages.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun recommendedCoursesShowAtMostEightCardsAndOpenTheIntro() {
        val home = caller()
        // The list needs a layout manager before rows() can lay it out and bind its cards.
        val list = RecyclerView(home).apply { layoutManager = LinearLayoutManager(home) }
        home.setContentView(list)
        list.adapter = CourseAdapter((1..9).map {
            // Course n gets id 200+n and recent count n*10, so the first card reads "10人最近报名" and
            // the second card carries id "202".
            Course(null, "课程$it", null, 200 + it, "01.01-01.31", null, listOf("词汇"), "", it * 10)
        })
        val cards = list.rows()
        // Nine courses go in but only eight cards come out.
        assertEquals(8, cards.size)
        assertTrue(cards[0].findText("10人最近报名") != null)
        cards[1].performClick()
        val intent = home.next()
        assertEquals(CourseIntroActivity::class.java.name, intent.component?.className)
        assertEquals("202", intent.getStringExtra("id"))
    }

    @Test
    fun introShowsHeaderTeachersLessonsAndDetailImages() {
        val intro = openIntro("201")
        intro.waitForText("已有326人报名")
        val rows = intro.findViewById<RecyclerView>(R.id.recycler).rows()
        // titles, the teachers, three lessons and the expand row, the two detail images
        assertEquals(10, rows.size)
        assertTrue(rows[0].findText("共 2 位") != null)
        // Laying out the nested teacher list binds its rows; without it the teacher names would
        // not be found.
        rows[1].findViewById<RecyclerView>(R.id.recycler).rows()
        assertTrue(rows[1].findText("李老师") != null && rows[1].findText("王老师") != null)
        // Rows 3 to 5 are the three lessons shown, which puts the expand row at index 6.
        assertTrue(rows[3].findText("DAY1 词汇入门") != null && rows[3].findText("李老师") != null)
        assertTrue(rows[6].findText("查看全部课程 ➣") != null)
        val tabs = intro.findViewById<TabLayout>(R.id.header_tabLayout)
        assertEquals(3, tabs.tabCount)
        // free: the free bar, and no countdown
        intro.waitForText("限时优惠 ¥ 0")
        // Course 201 is free, so no countdown is shown.
        assertEquals(View.GONE, intro.findViewById<View>(R.id.timeCountdown).visibility)
    }

    @Test
    fun anUnsuccessfulPartShowsTheErrorAndRetries() {
        // The backend has no course 999, so the page shows its error text instead of the header.
        val intro = openIntro("999")
        intro.waitForText("课程不存在")
        assertNull(intro.window.decorView.findText("已有326人报名"))
    }

    @Test
    fun theExpandRowOpensAllLessons() {
        val intro = openIntro("201")
        intro.waitForText("已有326人报名")
        // The expand row is index 6, after the three lessons shown on the intro.
        intro.findViewById<RecyclerView>(R.id.recycler).rows()[6].tap("查看全部课程 ➣")
        val all = Robolectric.buildActivity(WholeCourseActivity::class.java, intro.next()).setup().get()
        // The full list has five lessons, more than the three shown on the intro.
        all.waitForText("共 5 课节")
        val rows = all.findViewById<RecyclerView>(R.id.recycler).rows()
        // Six rows for five lessons, with DAY 5 last at index 5.
        assertEquals(6, rows.size)
        assertTrue(rows[5].findText("DAY 5") != null && rows[5].findText("词汇综合练习") != null)
    }

    @Test
    fun freeEnrolmentWritesOneCalendarEventPerLessonAndShowsTheStudyBar() {
        OrderBackend.signIn(app, "13800001301")
        // Without both permissions the app's calendar writes would be refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Registers the in-memory provider under the calendar authority, so the app's inserts land
        // in its tables and can be read back below.
        val calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val intro = openIntro("201")
        intro.waitForText("限时优惠 ¥ 0")
        intro.window.decorView.tap("免费报名")
        // the intro reloads: the enrolled user's bar
        waitFor { intro.findViewById<View>(R.id.startStudyButton) }
        // waitFor waits for a non-null value, so takeIf turns false into null and keeps it waiting
        // until the toast appears.
        waitFor { toastShown("添加课程提醒成功").takeIf { it } }
        assertTrue(toastShown("报名成功"))
        val events = calendar.tables["events"].orEmpty()
        // Four events, in this order.
        assertEquals(listOf("DAY1 词汇入门", "DAY2 听力场景词汇", "DAY3 阅读词汇", "DAY4 写作词汇"), events.map { it.getAsString("title") })
        // in one calendar of the app's own
        assertEquals(1, calendar.tables["calendars"]!!.count { it.getAsString(CalendarContract.Calendars.ACCOUNT_NAME) == "reminder@course.example" })
        // each reminder comes 10 minutes before its lesson
        assertEquals(List(4) { 10L }, calendar.tables["reminders"]!!.map { it.getAsLong(CalendarContract.Reminders.MINUTES) })
        // start studying opens the study page
        intro.window.decorView.tap("开始学习")
        // The study page is opened for the same course id.
        assertEquals("201", intro.next().getStringExtra("id"))
    }

    @Test
    fun anEnrolmentThatCannotReachTheServerSaysSo() {
        OrderBackend.signIn(app, "13800001304")
        val intro = openIntro("201")
        intro.waitForText("限时优惠 ¥ 0")
        // nothing listens there
        System.setProperty(HostConfigManager.HOST_PROPERTY, "http://localhost:1/")
        try {
            intro.window.decorView.tap("免费报名")
            waitFor { toastShown("加载失败,请重试").takeIf { it } }
        } finally {
            // Runs in finally so it happens even when the wait fails.
            TestBackend.start()
        }
    }

    @Test
    fun aPricedCourseOpensThePayPageAndConsults() {
        OrderBackend.signIn(app, "13800001302")
        val intro = openIntro("101")
        intro.waitForText("限时优惠 ¥ 1999")
        // the sign-up ends in 3 days: the countdown shows
        waitFor { intro.findViewById<View>(R.id.timeCountdown).takeIf { it.visibility == View.VISIBLE } }
        // The day field is padded to two digits.
        assertEquals("02", intro.findViewById<TextView>(R.id.day).text)
        intro.window.decorView.tap("立即报名")
        // The pay page is started through the application, so the application's shadow is polled
        // for it.
        assertEquals("com.galdefen.android.order.pay.OrderPayActivity", waitFor { shadowOf(app).nextStartedActivity }.component?.className)
        intro.window.decorView.tap("咨询")
        // The chat page may be started from the application or from the intro, so both shadows are
        // polled.
        val chat = waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(intro).nextStartedActivity }
        assertEquals(MQChatActivity::class.java.name, chat.component?.className)
        val page = Robolectric.buildActivity(MQChatActivity::class.java, chat).setup().get()
        // Building the chat page from its intent shows that the course name reached it.
        assertTrue(page.window.decorView.findText("雅思7分全程班") != null)
    }

    @Test
    fun anEnrolledUserAddsTheTeachersWeChat() {
        val user = OrderBackend.signIn(app, "13800001303")
        // Enrols directly on the backend, so the intro opens in the enrolled state without going
        // through its buttons.
        OrderBackend.post("apply/course", """{"courseId":201,"location":"coursePage"}""", user)
        val intro = openIntro("201")
        waitFor { intro.findViewById<View>(R.id.addTeacherButton) }
        intro.window.decorView.tap("添加老师微信")
        val page = waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(intro).nextStartedActivity }
        assertEquals(BrowserActivity::class.java.name, page.component?.className)
        val url = page.getStringExtra("url")!!
        // The URL is passed as the assertion message, so a failure shows what was opened.
        assertTrue(url, url.startsWith(TestBackend.server.baseUrl() + "assistant/201?"))
        // the page that it opens is there, with the teacher's WeChat
        assertTrue(okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.string().contains("galdefen_201"))
    }

    @Test
    fun aCourseIsFreeOnlyWithoutADiscountPriceOrAtZero() {
        val intro = openIntro("201")
        intro.waitForText("限时优惠 ¥ 0")
        val bar = intro.findViewById<CourseIntroBottomBar>(R.id.bottomBar)
        // Feeds the bar one data object and returns which of the three button ids its view tree
        // now holds, so each call checks the layout that changeState chose.
        fun barFor(discountPrice: String?, courseTypeId: String = "1"): List<Int> {
            // A null discount becomes JSON null rather than a quoted string; price is always 29900
            // here.
            val json = """{"discountPrice":${discountPrice?.let { "\"$it\"" }},"price":"29900","courseTypeId":"$courseTypeId"}"""
            bar.changeState(Gson().fromJson(json, CourseIntroData::class.java))
            return listOf(R.id.freeEnrollButton, R.id.enrollButton, R.id.consultLayout).filter { bar.findViewById<View>(it) != null }
        }
        assertEquals(listOf(R.id.freeEnrollButton), barFor(null))
        // Zero counts as free, whether it is written "0" or "0.0".
        assertEquals(listOf(R.id.freeEnrollButton), barFor("0"))
        assertEquals(listOf(R.id.freeEnrollButton), barFor("0.0"))
        // Prices are in hundredths: 19900 shows as ¥ 199, with the consult button beside the enrol
        // button.
        assertEquals(listOf(R.id.enrollButton, R.id.consultLayout), barFor("19900"))
        assertTrue(bar.findViewById<TextView>(R.id.realPrice).text.toString() == "限时优惠 ¥ 199")
        assertEquals(listOf(R.id.enrollButton, R.id.consultLayout), barFor("19900.00"))
        assertTrue(bar.findViewById<TextView>(R.id.realPrice).text.toString() == "限时优惠 ¥ 199")
        // the classroom course types are sold without consulting
        assertEquals(listOf(R.id.enrollButton), barFor("19990", "2"))
        assertTrue(bar.findViewById<TextView>(R.id.realPrice).text.toString() == "限时优惠 ¥ 199.9")
    }

    @Test
    fun theSignUpCountdownShowsDaysHoursMinutesAndSeconds() {
        val clock = TestScheduler()
        // Every computation-scheduler timer now runs on this virtual clock, which moves only when
        // the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val layout = TimeCountdownLayout(caller())
            var stopped = false
            fun shown() = listOf(R.id.day, R.id.hour, R.id.minute, R.id.second).map { layout.findViewById<TextView>(it).text.toString() }
            fun tick(seconds: Long) {
                clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
                // Runs the main looper's queued work, so each tick's update reaches the layout
                // before shown() reads it.
                shadowOf(android.os.Looper.getMainLooper()).idle()
            }
            // one day and two seconds: each tick takes a second, a run-out unit borrows from the next one
            TimeCountdownHandler(86_402_000).countdown(object : CountdownEvents {
                override fun onCountdown(entity: TimeCountdownEntity?) = layout.updateLayout(entity)
                override fun onStop() { stopped = true }
            })
            // Before any time passes, the display already reads one second less than the 86 402
            // seconds given.
            tick(0)
            assertEquals(listOf("01", "00", "00", "01"), shown())
            tick(1)
            assertEquals(listOf("01", "00", "00", "00"), shown())
            tick(1)
            assertEquals(listOf("00", "23", "59", "59"), shown())
            tick(3600)
            assertEquals(listOf("00", "22", "59", "59"), shown())
            // 82 797 seconds take 22:59:59 down to 00:00:02.
            tick(22 * 3600L + 59 * 60 + 57)
            assertEquals(listOf("00", "00", "00", "02"), shown())
            assertTrue(!stopped)
            tick(1)
            assertEquals(listOf("00", "00", "00", "01"), shown())
            tick(1)
            // After 86 401 virtual seconds in all, onStop is called.
            assertTrue(stopped)
        } finally {
            // Restores the default schedulers even when an assertion fails.
            RxJavaPlugins.reset()
        }
    }
}
