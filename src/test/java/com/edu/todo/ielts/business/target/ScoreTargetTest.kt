/*
 * Robolectric tests that drive ScoreTargetActivity's guide through its nav host. They tap buttons
 * and drag wheels, then check what TestBackend.server saved for the user and which screen opens
 * next. Every test starts from freshInstall and signs in a different phone number. walk answers
 * the pages in a fixed order: welcome, experience, exam time, working state, score target. Before
 * any view is touched, page waits until the nav controller's destination is the expected one. This
 * keeps each step from acting on the page being left.
 */
package com.edu.todo.ielts.business.target

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.contrarywind.view.WheelView
import com.galdefen.android.browser.BrowserActivity
import com.edu.todo.ielts.business.user.serverLogin
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.tap
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.util.Calendar

/** The IELTS target guide that a new registration gets on top of home (LoginLogic.doAfterRegister). */
@RunWith(RobolectricTestRunner::class)
class ScoreTargetTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
    }

    @Test
    fun theGuideSavesTheBackgroundAndNextOpensTheRecommendedCourse() {
        val user = signIn("13900001111")
        val activity = start()
        // Dragging the score wheel by 7 rows is expected to save historyScore "6.0", as asserted
        // below.
        walk(activity, lastScoreRows = 7, examTime = R.id.nextYear, workingState = R.id.university, grade = R.id.option2)

        // The layout must actually be shown, not only exist, before its texts are checked.
        val courses = waitFor { page(activity, R.id.target_recommendcoursesfragment).findViewById<View>(R.id.recommendLayout).takeIf { it.isShown } }
        assertEquals("为目标是7.0分的你匹配下列备考课程", courses.findViewById<TextView>(R.id.tips).text.toString())
        waitFor { courses.findText("21天冲刺 · 已考过的同学提分") }
        val info = waitFor { TestBackend.server.targetInfoOf(user.id) }
        assertEquals("大学", info["workstate"].asString)
        assertEquals("大二", info["grade"].asString)
        assertEquals("6.0", info["historyScore"].asString)
        assertEquals("7.0", info["target"].asString)
        val nextYear = Calendar.getInstance()[Calendar.YEAR] + 1
        // Only the date is fixed: January 1 of next year. The clock part may be any time, so it is
        // matched by pattern.
        assertTrue(info["examinationtime"].asString.matches(Regex("$nextYear-01-01 \\d\\d:\\d\\d:\\d\\d")))

        // Next finishes the guide and opens the browser. The url extra is URL-encoded, so it is
        // decoded before comparison.
        courses.findViewById<View>(R.id.nextStep).performClick()
        assertTrue(activity.isFinishing)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
        assertEquals("https://page.example/course/101", URLDecoder.decode(opened.getStringExtra("url"), "utf-8"))
    }

    @Test
    fun aDayPastTheEndOfTheMonthChosenNextBecomesItsLastDay() {
        val user = signIn("13900004444")
        val activity = start()
        // the 31st of January, then February
        walk(activity, lastScoreRows = null, examTime = R.id.nextYear, workingState = R.id.onJob, grade = null) { time ->
            scroll(waitFor { time.findViewById<WheelView>(R.id.wheelDay).takeIf { it.height > 0 } }, -1)
            scroll(time.findViewById(R.id.wheelMonth), 1)
        }
        // Day 1 is set before the maximum is read, so the month cannot roll over. getActualMaximum
        // gives 29 in a leap year and 28 otherwise.
        val february = Calendar.getInstance().apply { set(this[Calendar.YEAR] + 1, Calendar.FEBRUARY, 1) }
        val lastDay = "${february[Calendar.YEAR]}-02-${february.getActualMaximum(Calendar.DAY_OF_MONTH)}"
        // startsWith leaves out the time part, which the test does not fix.
        assertTrue(waitFor { TestBackend.server.targetInfoOf(user.id) }["examinationtime"].asString.startsWith(lastDay))
    }

    @Test
    fun withoutALastScoreOrAPlanBeginnersCoursesAreRecommended() {
        val user = signIn("13900002222")
        val activity = start()
        walk(activity, lastScoreRows = null, examTime = R.id.notSure, workingState = R.id.onJob, grade = null)

        waitFor { page(activity, R.id.target_recommendcoursesfragment).findText("30天入门 · 第一次备考雅思") }
        val info = waitFor { TestBackend.server.targetInfoOf(user.id) }
        assertEquals("在职", info["workstate"].asString)
        // Without a past score and an exam date, the server keeps JSON nulls for these fields.
        assertTrue(info["grade"].isJsonNull && info["historyScore"].isJsonNull && info["examinationtime"].isJsonNull)
    }

    @Test
    fun backOnTheFirstQuestionStaysThere() {
        signIn("13900003333")
        val activity = start()
        page(activity, R.id.target_welcomefragment).findViewById<View>(R.id.nextStep).performClick()
        page(activity, R.id.target_ieltsexperiencefragment)

        activity.window.decorView.tap("返回")
        assertNotNull(waitFor { ShadowToast.getLatestToast() }.view.findText("无法再后退了哦"))
        // The guide stays on the first question instead of leaving the activity.
        assertEquals(R.id.target_ieltsexperiencefragment, navHost(activity).navController.currentDestination!!.id)
        assertFalse(activity.isFinishing)
    }

    /**
     * setup takes the activity through create, start and resume.
     */
    private fun start() =
        Robolectric.buildActivity(ScoreTargetActivity::class.java, ScoreTargetActivity.getIntent(app)).setup().get()

    /** Answers each question of the guide; [lastScoreRows] null answers "not sat yet", else scrolls the score wheel; [pickDate] turns the date wheels. */
    private fun walk(activity: ScoreTargetActivity, lastScoreRows: Int?, examTime: Int, workingState: Int, grade: Int?, pickDate: ((View) -> Unit)? = null) {
        page(activity, R.id.target_welcomefragment).findViewById<View>(R.id.nextStep).performClick()

        val experience = page(activity, R.id.target_ieltsexperiencefragment)
        experience.findViewById<View>(if (lastScoreRows == null) R.id.btnDidNot else R.id.btnDid).performClick()
        if (lastScoreRows != null) {
            // After choosing that a past score exists, Next stays disabled until a score is picked
            // on the wheel.
            assertTrue(!experience.findViewById<View>(R.id.nextStep).isEnabled)
            scroll(waitFor { experience.findViewById<WheelView>(R.id.wheelView).takeIf { it.height > 0 } }, lastScoreRows)
        }
        clickNext(experience)

        val time = page(activity, R.id.target_chooseexamtimefragment)
        time.findViewById<View>(examTime).performClick()
        pickDate?.invoke(time)
        clickNext(time)

        val working = page(activity, R.id.target_workingstatefragment)
        working.findViewById<View>(workingState).performClick()
        grade?.let { working.findViewById<View>(it).performClick() }
        clickNext(working)

        val score = page(activity, R.id.target_scoretargetfragment)
        // The text "7.0分" is the choice that later shows up as target "7.0".
        score.findText("7.0分")!!.performClick()
        clickNext(score)
    }

    private fun clickNext(page: View) {
        val next = page.findViewById<View>(R.id.nextStep)
        // A disabled Next fails the test here instead of leaving the guide silently on the same
        // page.
        assertTrue(next.isEnabled)
        next.performClick()
    }

    /** Drags the wheel up by [rows] rows, as a finger would. */
    private fun scroll(wheel: WheelView, rows: Int) {
        // The code assumes three visible rows. For example, a 300 px wheel gives 100 px rows, and
        // rows = 7 drags from y 299 to y -401. A negative count drags down instead.
        val rowHeight = wheel.height / 3f
        val time = SystemClock.uptimeMillis()
        val x = wheel.width / 2f
        val from = wheel.height - 1f
        // The drag starts one pixel above the wheel's bottom edge, so the down event lands inside
        // the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, from - rows * rowHeight, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, from - rows * rowHeight, 0))
    }

    private fun navHost(activity: ScoreTargetActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.target_nav_host) as NavHostFragment

    /** Waits until the guide shows [destination], and gives its page. */
    private fun page(activity: ScoreTargetActivity, destination: Int): View = waitFor {
        val host = navHost(activity)
        // This stays null until the current destination matches and the fragment's view is
        // attached.
        host.childFragmentManager.primaryNavigationFragment?.view
            ?.takeIf { host.navController.currentDestination?.id == destination && it.isAttachedToWindow }
    }

    /** Logs a user in on the backend stand-in with a texted code, as the login screen does. */
    private fun signIn(phone: String): User {
        // The user is registered and logged in on the test backend first. Then UserManager gets
        // the same user, so the app counts as signed in by verify code.
        val user = serverLogin(phone)
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
        return user
    }
}
