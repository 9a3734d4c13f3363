/*
 * Checks that a signed-in viewer who opens a live lesson that is on gets the room's login data, a
 * normal status, a viewer count and portrait orientation. setUp resets the install and logs a user
 * in by verification code before each test. join starts LiveComponent from a bare activity, builds
 * LiveActivity from the intent that activity recorded, and returns that activity's LiveViewModel,
 * whose LiveData the test reads.
 */
package com.galdefen.lib.video.live

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.business.user.serverLogin
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveJoinTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, serverLogin("+8613700000301"))
    }

    /** Opens the live lesson as the course page does while it is on, and follows the join to the CC room. */
    private fun join(courseId: String, liveId: String): LiveViewModel {
        val coursePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveComponent.startLive(coursePage, courseId, liveId)
        // The intent comes from the course page's shadow, so LiveActivity gets exactly the extras
        // startLive put in it; setup() takes it to resumed before the view model is read.
        val live = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(coursePage).nextStartedActivity).setup().get()
        return ViewModelProvider(live).get(LiveViewModel::class.java)
    }

    @Test
    fun joiningALessonThatIsOnLogsInToItsRoomAndShowsItLive() {
        // room 301 is lesson 2102 of course 201 (courses.json), as its study page opens it
        val viewModel = join("201", "301")

        val room = waitFor { viewModel.loginLiveStateData.value?.data }
        assertEquals("CCROOM301", room.roomid)
        assertEquals(LiveStatus.NORMAL, waitFor { viewModel.liveStatusData.value })
        // takeIf turns a zero count into null, so the wait goes past a zero until the room reports
        // 128.
        assertEquals(128, waitFor { viewModel.liveUserCount.value?.takeIf { it > 0 } })
        assertEquals(true, viewModel.isPortrait().value)
    }
}
