/*
 * Robolectric tests of phone login reached through SplashActivity's navigation graph. Each test
 * starts from freshInstall with the phone-state permission granted and confirms the consent
 * dialog. It then drives the login fragments, the country picker or the one-click page. The texted
 * code is read back from TestBackend's server, and the result is checked on UserManager's current
 * user.
 */
package com.galdefen.recite

import android.Manifest
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.edu.todo.ielts.business.user.login.selectcountry.CountrySortModel
import com.galdefen.android.framework.user.UserManager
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

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Launches SplashActivity and confirms the dialog that shownDialog waits for, so the caller is
     * left on the way to the login graph.
     */
    private fun startAgreed(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()
        return activity
    }

    @Test
    fun aTextedCodeLogsInAndAWrongOneDoesNot() {
        val activity = startAgreed()
        val login = waitForDestination(activity, R.id.loginFragment).requireView()
        login.findViewById<EditText>(R.id.phone_number).setText("13812345678")
        login.findViewById<View>(R.id.get_verify_code).performClick()

        val input = waitForDestination(activity, R.id.inputVerifyCodeFragment).requireView()
        // waitFor polls until the server has recorded a code for the number as sent, with +86 in
        // front of the typed digits.
        val code = waitFor { TestBackend.server.lastCodeFor("+8613812345678") }
        // The wrong code always differs from the real one: a real code of 000000 gives 111111, and
        // any other gives 000000.
        val wrong = if (code == "000000") "111111" else "000000"
        // No submit control is pressed; the steps below rely on the entered text alone to make the
        // fragment check the code.
        input.findViewById<EditText>(R.id.input_verify_code).setText(wrong)
        waitFor { activity.window.decorView.findText("验证码错误") }
        assertFalse(UserManager.getInstance(app).isLogin)

        input.findViewById<EditText>(R.id.input_verify_code).setText(code)
        // takeIf turns false into null, so waitFor keeps polling until the activity finishes after
        // the accepted code.
        waitFor { activity.isFinishing.takeIf { it } }
        val user = UserManager.getInstance(app).user
        assertTrue(user.isLogin)
        assertEquals("13812345678", user.phone)
        assertTrue(user.sign.isNotEmpty())
    }

    @Test
    fun aPickedCountryCodeIsUsedForThePhoneNumber() {
        val activity = startAgreed()
        val login = waitForDestination(activity, R.id.loginFragment)
        login.requireView().findViewById<View>(R.id.selected_country_code).performClick()

        val picker = waitForDestination(activity, R.id.selectCountryFragment).requireView()
        val list = picker.findViewById<ListView>(R.id.country_lv_list)
        // Waits until the list has an adapter, then reads every row as a CountrySortModel; the
        // cast throws if the adapter holds anything else.
        val countries = waitFor { list.adapter?.let { adapter -> (0 until adapter.count).map { adapter.getItem(it) as CountrySortModel } } }
        val letters = countries.map { it.sortLetters }
        // The rows must already be in sortLetters order, and the 中国 row is expected under Z rather
        // than at its own letter.
        assertEquals(letters.sorted(), letters)
        assertEquals("Z", countries.single { it.countryName == "中国" }.sortLetters)
        val usa = countries.indexOfFirst { it.countryName == "美国" }
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.adapter.getView(usa, null, list), usa, list.adapter.getItemId(usa))

        waitForDestination(activity, R.id.loginFragment)
        // login is the fragment found before the picker opened; its view is read again after the
        // return to check the code the pick set.
        assertEquals("+1", login.requireView().findViewById<TextView>(R.id.selected_country_code).text.toString())
    }

    @Test
    fun oneClickLoginWithThisDevicesNumber() {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The shadow TelephonyManager reports this line number for the device, which the one-click
        // page offers.
        shadowOf(telephony).setLine1Number("13912345678")
        val activity = startAgreed()
        // The one-click page's start is only recorded, so its intent is polled from the
        // application and the activity is built from it.
        val page = Robolectric.buildActivity(ShanYanOneKeyActivity::class.java, waitFor { shadowOf(app).nextStartedActivity })
            .setup().get()
        page.window.decorView.findText("本机号码一键登录")!!.performClick()

        waitFor { activity.isFinishing.takeIf { it } }
        assertTrue(page.isFinishing)
        val user = UserManager.getInstance(app).user
        assertEquals("13912345678", user.phone)
        assertTrue(user.sign.isNotEmpty())
    }
}
