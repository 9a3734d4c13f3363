package com.galdefen.recite.service.router

import android.app.Activity
import android.app.Application
import android.net.Uri
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.business.course.intro.CourseIntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the activity is built on first use, after setUp's fresh install and login.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        freshInstall(app)
        UserManager.getInstance(app)
            .login(UserManager.LoginType.VERIFY_CODE, User(id = 42, username = "xiaoming", phone = "13812345678", sign = "t"))
    }

    private fun openedUrl(link: String): String? {
        AppActionHandler.handleInnerAction(activity, Uri.parse(link))
        // Returns null when the link started nothing; otherwise the start must be the in-app
        // browser, and its url extra is returned as is.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        return intent.getStringExtra("url")
    }

    @Test
    fun aWebLinkOpensTheBrowserWithTheUsersDataForAnAppPageOnly() {
        val page = "${TestBackend.server.baseUrl()}h5/report"
        val opened = Uri.parse(openedUrl("todoenword://app/web?url=" + Uri.encode(page)))
        // Removing the query gives back the page itself, showing the handler only appended
        // parameters.
        assertEquals(page, opened.buildUpon().clearQuery().build().toString())
        assertEquals("42", opened.getQueryParameter("userId"))
        assertEquals("13812345678", opened.getQueryParameter("telPhone"))
        assertEquals("xiaoming", opened.getQueryParameter("name"))
        // Only a non-empty channel is checked, since the test does not fix its value.
        assertTrue(opened.getQueryParameter("channel")!!.isNotEmpty())

        // A page outside the backend comes back unchanged, with no user data appended.
        assertEquals("https://pages.example.org/a", openedUrl("todoenword://app/web?url=" + Uri.encode("https://pages.example.org/a")))
    }

    @Test
    fun aCourseLinkOpensTheCourseIntro() {
        // handleInnerAction returns true once it handled the link; the id query parameter becomes
        // the "id" extra.
        assertTrue(AppActionHandler.handleInnerAction(activity, Uri.parse("todoenword://app/course?id=7")))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CourseIntroActivity::class.java.name, intent.component?.className)
        assertEquals("7", intent.getStringExtra("id"))
    }

    @Test
    fun aMiniProgramLinkAsksWeChatWhichIsNotInstalled() {
        AppActionHandler.handleInnerAction(activity, Uri.parse("todoenword://app/wxMiniProgram?appId=gh_1&path=pages/index"))
        // Robolectric's package manager lists no installed apps by default, so the handler shows
        // this toast instead of launching anything.
        assertEquals("您的设备未安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theParsersPaths() {
        // The path picks the type: web, live/room and wxMiniProgram have their own actions, and
        // other paths such as course become NativePageAction.
        assertTrue(ProtocolParser.parse("todoenword://app/web?url=x") is WebPageAction)
        assertTrue(ProtocolParser.parse("todoenword://app/live/room?id=1") is LiveCourseAction)
        assertTrue(ProtocolParser.parse("todoenword://app/wxMiniProgram?appId=a&path=p") is MiniProgramAction)
        val course = ProtocolParser.parse("todoenword://app/course?id=7")
        assertTrue(course is NativePageAction)
        // The is check above smart-casts course, so the query parameters can be read from args.
        assertEquals("7", course.args["id"])
        assertTrue(ProtocolParser.parse("https://app.example/web?url=x") is NullAction)
    }

    @Test
    fun aLinkToAnotherPageWithoutAnIdOpensThatPage() {
        // The action runs directly here, without handleInnerAction; the web/activity path opens
        // the browser with the url left unchanged.
        ProtocolParser.parse("todoenword://app/web/activity?url=" + Uri.encode("https://pages.example.org/a")).action(activity)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        assertEquals("https://pages.example.org/a", intent.getStringExtra("url"))
    }
}
