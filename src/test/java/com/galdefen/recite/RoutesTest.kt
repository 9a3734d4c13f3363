/*
 * Checks ARouter routing after freshInstall. A path route and an in-app deep link both end in an
 * intent for the browser activity that carries the url extra. The pay-result service interface
 * resolves to the app's PayResultService.
 */
package com.galdefen.recite

import android.app.Application
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.order.pay.result.GaldefenPayResultService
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
class RoutesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read takes the current server's base URL with page appended.
     */
    private val url get() = "${TestBackend.server.baseUrl()}page"

    @Before
    fun setUp() = freshInstall(app)

    @Test
    fun anActivityRouteArrivesWithItsExtra() {
        ARouter.getInstance().build("/web/activity").withString("url", url).navigation()

        // ARouter's start is only recorded by Robolectric; the intent is then built into
        // BrowserActivity to read the url it took from the extra.
        val intent = shadowOf(app).nextStartedActivity
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        assertEquals(url, browser.webUrl)
    }

    @Test
    fun theAppsProvidersResolve() {
        // The path replacer rewrites an in-app link's "/web" to the browser's route, whose query gives its extras.
        ARouter.getInstance().build(Uri.parse("todoenword://app/web?url=" + Uri.encode(url))).navigation()

        val intent = shadowOf(app).nextStartedActivity
        // The deep link's query value comes back decoded, equal to the url before Uri.encode.
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        assertEquals(url, intent.getStringExtra("url"))
        assertTrue(ARouter.getInstance().navigation(GaldefenPayResultService::class.java) is PayResultService)
    }
}
