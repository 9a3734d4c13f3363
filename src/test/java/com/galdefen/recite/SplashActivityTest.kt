/*
 * Robolectric tests of SplashActivity's consent flow: the first dialog and its links, declining
 * twice, agreeing through to one-click or phone login, a later start, and agreements changed since
 * consent. Each test begins with freshInstall and the phone-state permission. Dialogs are found as
 * ShadowDialog's latest showing dialog. The next screen is found either through the login graph's
 * current destination or through the activity starts the application records.
 */
package com.galdefen.recite

import android.Manifest
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.edu.todo.privacy.PrivacyDialog
import com.edu.todo.privacy.PrivacyManager
import com.galdefen.android.browser.BaseBrowserActivity
import java.net.URLDecoder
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstStartShowsThePrivacyConsent() {
        start()
        val dialog = shownDialog()
        assertEquals("温馨提示", dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.protocolLine).text.contains("《隐私协议》"))
    }

    @Test
    fun agreeingLeadsThroughTheSplashToPhoneLoginWhenOneClickLoginIsDeclined() {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // With a line number set, the splash goes to the one-click page before phone login;
        // without one it goes straight to phone login.
        shadowOf(telephony).setLine1Number("13812345678")
        val activity = start()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(PrivacyManager.agreed(app))
        // Right after agreeing, the graph is still on the splash fragment; the one-click page is
        // started later.
        assertEquals(R.id.splashFragment, currentDestination(activity))

        // The one-click page offers this device's number; the user picks another number instead.
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(ShanYanOneKeyActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ShanYanOneKeyActivity::class.java, intent).setup().get()
        // The device's number is shown with its middle four digits masked; findText returns null
        // if that text is absent.
        assertTrue(page.window.decorView.findText("138****5678") != null)
        // The !! fails the test at once if the other-number option is not on the page.
        page.window.decorView.findText("使用其他手机号")!!.performClick()

        // Declining one-click login returns to the graph's phone login, and the one-click page
        // finishes.
        waitForDestination(activity, R.id.loginFragment)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLaterStartSkipsTheConsent() {
        start()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()
        // Clears the recorded dialogs so the check below sees only what the second start shows.
        ShadowDialog.reset()

        val second = start()
        // No number on this device, so the splash goes on to the phone login at once.
        waitForDestination(second, R.id.loginFragment)
        assertFalse(ShadowDialog.getShownDialogs().any { it is PrivacyDialog })
    }

    @Test
    fun decliningTwiceClosesTheApp() {
        val activity = start()
        // The first decline keeps the activity open and shows a second dialog, taken next by
        // shownDialog.
        shownDialog().findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(activity.isFinishing)
        val doubleCheck = shownDialog()
        // The second dialog's cancel id differs from the first's; this second refusal finishes the
        // activity without storing consent.
        doubleCheck.findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(PrivacyManager.agreed(app))
    }

    @Test
    fun theConsentLinksOpenTheAgreementsInTheAppBrowser() {
        start()
        val line = shownDialog().findViewById<TextView>(R.id.protocolLine)
        val text = line.text as Spanned
        val privacy = text.indexOf("《隐私协议》")
        // Takes the single clickable span on the privacy title's first character and calls its
        // onClick directly, as a tap on the link would.
        text.getSpans(privacy, privacy + 1, ClickableSpan::class.java).single().onClick(line)

        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(BaseBrowserActivity::class.java.name, intent.component?.className)
        // The url extra arrives encoded, so it is decoded before its server prefix and its docname
        // parameter are checked; the url is also the assertion message.
        val url = URLDecoder.decode(intent.getStringExtra("url"), "utf-8")
        assertTrue(url, url.startsWith(TestBackend.server.baseUrl()) && url.endsWith("docname=privacy"))
    }

    @Test
    fun theLoginScreenLinksOpenTheAgreementsInTheAppBrowser() {
        val activity = start()
        shownDialog().findViewById<View>(R.id.confirmButton).performClick()
        val protocol = waitForDestination(activity, R.id.loginFragment).requireView().findViewById<TextView>(R.id.protocol)
        val text = protocol.text as Spanned
        val service = text.indexOf("服务协议")
        text.getSpans(service, service + 1, ClickableSpan::class.java).single().onClick(protocol)

        // Unlike the consent links, this link opens a fragment of the login graph, and its url is
        // read from the back stack entry's arguments.
        waitForDestination(activity, R.id.browserFragment)
        assertEquals("https://static.recite.example/html/service.html",
            navHost(activity)!!.navController.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun agreementsChangedSinceTheConsentAreShownAgain() {
        // Agreed before, but the versions agreed to are older than the server's.
        PrivacyManager.markAsAgreed(app)
        val activity = start()
        val dialog = shownDialog()
        // Consent is stored, yet the dialog shows again, and its head names the agreement added
        // since.
        assertTrue(dialog.findViewById<TextView>(R.id.contentFixHead).text.contains("《儿童隐私保护协议》"))
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        waitForDestination(activity, R.id.loginFragment)
    }
}
