/*
 * Drives the photo pager from a page in the in-app browser. The test opens BrowserActivity from a
 * bare caller activity and has the page call the "photoBrowser" bridge method with three image
 * URLs and a start index. It then builds ImagePreviewActivity from the intent the browser started,
 * and checks the position indicator, the retry that a failed image offers and that a tap on a
 * photo closes the preview. Each screen is set up by hand from the intent caught through
 * shadowOf(...).nextStartedActivity, so it only runs once the previous one has fired that intent.
 */
package com.galdefen.android.image

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.browser.TodoBridgeWebView
import com.galdefen.android.browser.callFromPage
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /** The screen that opens the page. */
    private val caller: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val host get() = TestBackend.server.baseUrl()

    @Before
    fun setUp() = freshInstall(app)

    @Test
    fun aPagesPhotosShowInAPagerThatRetriesAMissingOneAndClosesOnATap() {
        BrowserActivity.start(caller, "${host}h5/bridge")
        // BrowserActivity.start only fires an intent on the caller; the browser runs once it is
        // built from that intent here.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val images = JSONArray().put("${host}h5/photo1.png").put("${host}h5/photo2.png").put("${host}h5/photo3.png")
        val reply = browser.findViewById<TodoBridgeWebView>(R.id.webView)
            .callFromPage("photoBrowser", JSONObject().put("index", 2).put("images", images))!!
        assertEquals(0, reply.getInt("code"))

        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(browser).nextStartedActivity)
            .setup().get()
        // The index counts from zero, so 2 opens the third of three images and the indicator reads
        // "3/3".
        assertEquals("3/3", preview.findViewById<TextView>(R.id.indicator).text.toString())
        val pager = preview.findViewById<ViewPager>(R.id.image_view_pager)
        // The block yields null until some pager page holds a drawable, so a served photo has
        // loaded before the failure is looked for.
        waitFor { (0 until pager.childCount).firstOrNull { pager.getChildAt(it).findViewById<ImageView>(R.id.photo_view).drawable != null } }
        // photo3.png is not served: its page offers to load it again
        val page = waitFor {
            (0 until pager.childCount).map { pager.getChildAt(it) }
                .firstOrNull { it.findViewById<View>(R.id.error_text).visibility == View.VISIBLE }
        }
        page.findViewById<View>(R.id.error_text).performClick()
        // Tapping the error text starts the load again, and the page shows its loading view at
        // once.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.loading).visibility)

        // With smooth scrolling off the pager moves straight to the first page, so the indicator
        // updates with no animation left to run.
        pager.setCurrentItem(0, false)
        assertEquals("1/3", preview.findViewById<TextView>(R.id.indicator).text.toString())
        // page is the retried third page, still attached to the pager; a tap on its photo view
        // finishes the preview.
        page.findViewById<View>(R.id.photo_view).performClick()
        assertTrue(preview.isFinishing)
    }
}
