/*
 * Tests the share flow of BaseBrowserActivity. Started with showShareBtn = true, the screen loads
 * the given URL, and its share button opens a popup with download, WeChat-friend and cancel
 * options. Choosing WeChat closes the popup and shows a failure toast because no app here takes
 * the share. The screen's WebView runs under DrawnWebViewShadow.
 */
package com.galdefen.android.browser

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DrawnWebViewShadow::class])
class BaseBrowserActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /** The screen that opens the page. */
    private val caller: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() = freshInstall(app)

    @Test
    fun aSharedPageOffersDownloadAndWeChatAndTellsWhenNoAppTakesIt() {
        val url = "${TestBackend.server.baseUrl()}h5/report"
        BaseBrowserActivity.start(caller, url, showShareBtn = true)
        // start only queues an intent on the caller, so the activity is built from that intent.
        val activity = Robolectric.buildActivity(BaseBrowserActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The WebView's shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        activity.findViewById<View>(R.id.share).performClick()
        val popup = shownDialog()
        listOf(R.id.download, R.id.wechatFriend, R.id.cancel).forEach { assertEquals(View.VISIBLE, popup.findViewById<View>(it).visibility) }
        popup.findViewById<View>(R.id.wechat).performClick()
        assertFalse(popup.isShowing)
        // toastShown is the helper defined in BrowserActivityTest.kt in this package.
        toastShown("分享失败")
    }
}
