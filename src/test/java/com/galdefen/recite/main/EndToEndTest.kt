/*
 * Drives one new user through the app in Robolectric: consent, one-click login with the device's
 * number, the score-target guide, a recommended free course on home, its enrolment, and a lesson
 * replay. Each next activity is taken from the starts the application records with next and built
 * with open, which also checks the intent's target class. Calendar permissions and a
 * CalendarProvider at CalendarContract's authority are set up before the splash starts. Waits poll
 * the main looper while network calls complete.
 */
package com.galdefen.recite.main

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.edu.todo.ielts.business.target.ScoreTargetActivity
import com.galdefen.android.framework.user.UserManager
import com.galdefen.business.course.CalendarProvider
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.business.course.intro.CourseIntroActivity
import com.galdefen.business.course.rows
import com.galdefen.business.course.tap
import com.galdefen.lib.video.playback.PlaybackActivity
import com.galdefen.recite.R
import com.galdefen.recite.SplashActivity
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.waitFor
import com.galdefen.recite.main.home.HomeTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A new user from the launcher to a lesson: consent, one-click login, the target guide, home, a free course, its study page. */
@RunWith(RobolectricTestRunner::class)
class EndToEndTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Polls until an activity start has been recorded and removes it, so each call consumes one
     * intent and calls must follow the order of starts.
     */
    private fun next(): Intent = waitFor { shadowOf(app).nextStartedActivity }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aNewUserAgreesLogsInSetsTheTargetEnrolsInAFreeCourseAndOpensALesson() {
        freshInstall(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Registers CalendarProvider under CalendarContract's authority, so calendar queries and
        // inserts in the app reach it.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setLine1Number("13600009999")

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()
        val oneClick = open(ShanYanOneKeyActivity::class.java, next())
        oneClick.window.decorView.findText("本机号码一键登录")!!.performClick()
        waitFor { splash.isFinishing.takeIf { it } }
        // The one-click login made a new registration, which leads to home with the target guide
        // below.
        assertTrue(UserManager.getInstance(app).user.isNewRegister)

        // a new registration: home, with the target guide on top
        val homeIntent = next()
        assertEquals(HomeActivity::class.java.name, homeIntent.component?.className)
        // Robolectric records only the first of the intents that startActivities hands on: the guide's is built here
        val guide = open(ScoreTargetActivity::class.java, shadowOf(app).nextStartedActivity ?: ScoreTargetActivity.getIntent(app))
        // Waits until the guide's nav host is on that destination and the shown fragment's view is
        // attached, so clicks never hit a page still being replaced.
        fun page(destination: Int): View = waitFor {
            val host = guide.supportFragmentManager.findFragmentById(R.id.target_nav_host) as NavHostFragment
            host.childFragmentManager.primaryNavigationFragment?.view
                ?.takeIf { host.navController.currentDestination?.id == destination && it.isAttachedToWindow }
        }
        page(R.id.target_welcomefragment).findViewById<View>(R.id.nextStep).performClick()
        // Each step picks an answer first; nextStep then moves the guide to the next destination.
        page(R.id.target_ieltsexperiencefragment).apply { findViewById<View>(R.id.btnDidNot).performClick() }
            .findViewById<View>(R.id.nextStep).performClick()
        page(R.id.target_chooseexamtimefragment).apply { findViewById<View>(R.id.notSure).performClick() }
            .findViewById<View>(R.id.nextStep).performClick()
        page(R.id.target_workingstatefragment).apply { findViewById<View>(R.id.onJob).performClick() }
            .findViewById<View>(R.id.nextStep).performClick()
        page(R.id.target_scoretargetfragment).apply { findText("7.0分")!!.performClick() }
            .findViewById<View>(R.id.nextStep).performClick()
        // The recommendation layout shows only after its data loads; this last nextStep ends the
        // guide.
        waitFor { page(R.id.target_recommendcoursesfragment).findViewById<View>(R.id.recommendLayout).takeIf { it.isShown } }
            .findViewById<View>(R.id.nextStep).performClick()
        assertTrue(guide.isFinishing)
        // Consumes the recommended course's start so the next call returns the course intro's.
        next() // the recommended course's web page, which is not this test's way

        // home: the free course among the recommended ones
        val home = open(HomeActivity::class.java, homeIntent)
        val tab = waitFor {
            home.supportFragmentManager.findFragmentById(R.id.home_nav_host)?.childFragmentManager?.fragments
                ?.filterIsInstance<MainFragment>()?.firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<HomeTabFragment>()?.firstOrNull()?.view
        }
        // Waits until the recommendation list holds its three cards.
        val courses = waitFor { tab.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.adapter?.itemCount == 3 } }
        // the third card, bound as the list binds it
        val card = courses.adapter!!.createViewHolder(courses, 0).also { courses.adapter!!.bindViewHolder(it, 2) }.itemView
        assertTrue(card.findText("雅思词汇公开课") != null)
        card.performClick()

        val intro = open(CourseIntroActivity::class.java, next())
        waitFor { intro.window.decorView.findText("限时优惠 ¥ 0") }
        // tap sends a down and up touch at the word's centre, reaching whatever clickable view
        // lies under it.
        intro.window.decorView.tap("免费报名")
        // The enrolment shows the start button; takeIf waits until it is shown as well as present.
        waitFor { intro.window.decorView.findText("开始学习")?.takeIf { it.isShown } }
        intro.window.decorView.tap("开始学习")

        val study = open(CourseStudyActivity::class.java, next())
        waitFor { study.window.decorView.findText("（共4节）") }
        assertEquals("雅思词汇公开课", study.findViewById<TextView>(R.id.course_kc_title).text.toString())
        // the first lesson's replay
        study.findViewById<RecyclerView>(R.id.course_rlv).rows()[1].tap("回看")
        val lesson = next()
        // The lesson id travels as a string extra.
        assertEquals("2101", lesson.getStringExtra("lessonId"))
        val replay = open(PlaybackActivity::class.java, lesson)
        // it plays: the lesson's name, the length read from the replay's video, the time going on
        fun shown(id: Int, text: String) = waitFor {
            // Moves the main looper's clock 100 ms per poll, so the player's timed updates run and
            // the current time can reach 00:02.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            replay.findViewById<TextView>(id).text.toString().takeIf { it == text }
        }
        shown(R.id.course_title, "DAY1 词汇入门")
        shown(R.id.tv_duration, "00:12")
        shown(R.id.tv_current_time, "00:02")
    }
}
