/*
 * Runs the login that UserComponent.startLogin opens under Robolectric, against the test backend,
 * and checks which screens follow it and which user ends up logged in. Each test starts from a
 * fresh install with the phone-state permission granted. Only the first host activity is built
 * directly. Every later screen is taken from the application's queue of started intents: open()
 * pops the next one, checks its class and builds that activity from it, so open() calls must
 * follow the order in which the app starts screens. started() drains whatever is left so the queue
 * can be compared as a whole.
 */
package com.edu.todo.ielts.business.user

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.edu.todo.ielts.business.user.login.InputVerifyCodeFragment
import com.edu.todo.ielts.business.user.login.LoginActivity
import com.edu.todo.ielts.business.user.shanyan.ShanYanActivity
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

/** The login that UserComponent opens (a session ended, a logout) and what follows it. */
@RunWith(RobolectricTestRunner::class)
class UserComponentLoginTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Both are compared as plain class-name strings against the components of started intents, in
     * started().
     */
    private val home = "com.galdefen.recite.main.HomeActivity"
    private val targetGuide = "com.edu.todo.ielts.business.target.ScoreTargetActivity"

    @Before
    fun setUp() {
        // Run before the phone-state permission is granted, so that the grant applies to the
        // freshly installed app.
        freshInstall(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // endVerifyCodeCountdown runs both before and after each test, so whatever it ends cannot
        // carry over from one test into the next.
        endVerifyCodeCountdown()
    }

    @After
    fun tearDown() = endVerifyCodeCountdown()

    /**
     * Blocks until the app has started some activity, so starts that happen asynchronously after a
     * click are still caught.
     */
    private fun nextStarted(): Intent = waitFor { shadowOf(app).nextStartedActivity }

    /** The classes of the activities started since the last look, first started first. */
    private fun started(): List<String?> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList().reversed()

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent = nextStarted()
        // Checking the class before building means a screen started out of the expected order
        // fails here, with both class names in the message.
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The login as the app opens it from a screen, through the one-click login. */
    private fun startLogin(): ShanYanActivity {
        // A bare AppCompatActivity is built only to give startLogin a screen to start from.
        UserComponent.startLogin(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        return open(ShanYanActivity::class.java)
    }

    private fun oneClickLogin() {
        startLogin()
        // The one-click screen is expected to be the next start after ShanYanActivity, and its
        // button is found by its visible text; the !! fails the test if no such text is shown.
        open(ShanYanOneKeyActivity::class.java).window.decorView.findText("本机号码一键登录")!!.performClick()
    }

    @Test
    fun oneClickLoginOpensHomeAndTheTargetGuideForANewUserAndHomeForAnExistingOne() {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The same number is expected as the logged-in user's phone, so the one-click path must
        // take the number from this TelephonyManager.
        shadowOf(telephony).setLine1Number("13600000001")

        oneClickLogin()
        // takeIf turns false into null, so waitFor keeps polling until the login has completed.
        waitFor { UserManager.getInstance(app).isLogin.takeIf { it } }
        // A new user gets home and then the target guide. started() also empties the queue, so the
        // second check sees only the starts that follow it.
        assertEquals(listOf(home, targetGuide), started())
        assertEquals("13600000001", UserManager.getInstance(app).user.phone)

        // Logging out and logging in again with the same number turns the user into an existing
        // one, whose login opens home alone.
        UserManager.getInstance(app).loginOut(UserManager.LogOutReason.BY_USER)
        oneClickLogin()
        waitFor { UserManager.getInstance(app).isLogin.takeIf { it } }
        assertEquals(listOf(home), started())
    }

    @Test
    fun withoutANumberOnTheDeviceThePhoneLoginTakesAnSmsCodeOnceTheTermsAreAgreed() {
        startLogin()
        // No line-1 number is set in this test, so the screen expected after ShanYanActivity is
        // LoginActivity rather than the one-click screen.
        val login = open(LoginActivity::class.java)
        val screen = login.window.decorView
        screen.findViewById<EditText>(R.id.phone_number).setText("13600000002")
        screen.findViewById<View>(R.id.get_verify_code).performClick()
        waitFor { ShadowToast.getLatestToast() }
        assertTrue(ShadowToast.getLatestToast().view!!.findText("请先同意服务条款") != null)
        // The backend keys issued codes by the number with +86 in front. No code for it proves the
        // unchecked terms stopped the request before it was sent.
        assertNull(TestBackend.server.lastCodeFor("+8613600000002"))

        screen.findViewById<CheckBox>(R.id.agreeCheckbox).isChecked = true
        screen.findViewById<View>(R.id.get_verify_code).performClick()
        val code = waitFor { TestBackend.server.lastCodeFor("+8613600000002") }
        // The code screen is a child of the login's primary navigation fragment, so it is looked
        // up there rather than in the activity's own fragments.
        val input = waitFor { login.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull { it is InputVerifyCodeFragment } }
        // Entering the code with no further click is enough: the login completes and finishes the
        // activity, which is what the next line waits for.
        input.requireView().findViewById<EditText>(R.id.input_verify_code).setText(code)

        waitFor { login.isFinishing.takeIf { it } }
        assertEquals(listOf(home, targetGuide), started())
        assertEquals("13600000002", UserManager.getInstance(app).user.phone)
    }
}
