/*
 * End-to-end tests of account cancellation against TestBackend.server. requestCode signs in and
 * opens the profile from a plain activity. It follows the profile's link and builds
 * CancellationActivity from the started intent. It then has a code texted and waits until the
 * verification fragment has requested it. confirm types a code and taps confirm. The tests then
 * check the login state, the toast, the next activity, and whether the server still knows the
 * phone: serverLogin's isNewRegister.
 */
package com.edu.todo.ielts.business.user

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.edu.todo.ielts.business.user.cancellation.CancellationActivity
import com.edu.todo.ielts.business.user.cancellation.CancellationVerificationFragment
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.mine.MineActivity
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Cancelling the account, as the profile's "永久注销账号" opens it. */
@RunWith(RobolectricTestRunner::class)
class CancellationTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
    }

    /** Signs [phone] in, opens the cancellation and has a code texted; gives the page and the code. */
    private fun requestCode(phone: String): Pair<CancellationActivity, String> {
        // minutesAgo = 0 makes the login fresh.
        signedIn(app, serverLogin(phone), minutesAgo = 0)
        // the profile's link, by its word, opens it
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MineActivity.launch(home)
        // Robolectric records started activities but does not run them, so the profile is built
        // from the intent that launch started.
        val profile = Robolectric.buildActivity(MineActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The link is clicked only once it has been laid out with a non-zero size.
        waitFor { profile.window.decorView.findText("永久注销账号")?.takeIf { it.width > 0 && it.height > 0 } }.performClick()
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        val activity = Robolectric.buildActivity(CancellationActivity::class.java, intent).setup().get()
        waitFor { activity.window.decorView.findText("返回")?.takeIf { it.width > 0 && it.height > 0 } }
        // The phone appears masked: 13500000001 shows as "135****0001". The rest of the page is
        // searched from its root view.
        val page = waitFor { activity.window.decorView.findText("将${phone.take(3)}****${phone.takeLast(4)}所绑定的账号注销") }.rootView
        assertTrue(page.findText("身份验证") != null)
        // The login already texted a code to this phone. Keeping it lets the wait below take only
        // the newer code.
        val codeBefore = TestBackend.server.lastCodeFor(phone)
        page.findViewById<View>(R.id.countdownView).performClick()
        val code = waitFor { TestBackend.server.lastCodeFor(phone)?.takeIf { it != codeBefore } }
        // Waits until the fragment has recorded the request, so confirm does not run before it.
        waitFor { verification(activity)?.hasRequestCode?.takeIf { it } }
        return activity to code
    }

    /**
     * The fragment is looked up among the children of the primary navigation fragment. The result
     * is null while it is not there.
     */
    private fun verification(activity: CancellationActivity) = activity.supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.fragments?.firstOrNull { it is CancellationVerificationFragment } as CancellationVerificationFragment?

    private fun confirm(activity: CancellationActivity, code: String) {
        val page = verification(activity)!!.requireView()
        page.findViewById<EditText>(R.id.codeInputView).setText(code)
        page.findViewById<View>(R.id.btnConfirm).performClick()
    }

    @Test
    fun theTextedCodeDeletesTheAccountAndLogsOut() {
        val (activity, code) = requestCode("13500000001")
        confirm(activity, code)

        val result = waitFor { activity.window.decorView.findText("账号已注销") }.rootView
        assertFalse(UserManager.getInstance(app).isLogin)
        result.findText("确定")!!.performClick()
        assertEquals("com.edu.todo.ielts.business.user.shanyan.ShanYanActivity", shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // The server forgot the account: the phone registers anew.
        assertTrue(serverLogin("13500000001").isNewRegister)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheAccountStays() {
        val (activity, code) = requestCode("13500000002")
        // Any code that differs from the texted one will do. 111111 is used when the real code
        // happens to be 000000.
        confirm(activity, if (code == "000000") "111111" else "000000")

        waitFor { ShadowToast.getLatestToast()?.view?.findText("注销失败请重试") }
        // Confirm is enabled again, so the user can retry.
        assertTrue(verification(activity)!!.requireView().findViewById<View>(R.id.btnConfirm).isEnabled)
        assertTrue(UserManager.getInstance(app).isLogin)
        // isNewRegister false shows the server still has the account.
        assertFalse(serverLogin("13500000002").isNewRegister)
    }
}
