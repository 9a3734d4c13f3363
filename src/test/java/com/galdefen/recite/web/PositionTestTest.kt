/*
 * Robolectric tests for the placement-test screens. setUp calls freshInstall and logs in a fixed
 * local User without any server call. The first test clicks startTest on PositionTestActivity and
 * builds PositionTestWebActivity from the intent that the click started. It then checks the loaded
 * URL, the page the backend serves for the WebView's cookies, and the "back" bridge's audio
 * playback, clipboard copy and exit. The second test removes the active network and checks that
 * clicking testHistory starts no activity.
 */
package com.galdefen.recite.web

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.R
import com.galdefen.recite.freshInstall
import com.galdefen.recite.web.position.PositionTestActivity
import com.galdefen.recite.web.position.PositionTestWebActivity
import java.net.URL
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The placement test: the home tab's positionTest opens PositionTestActivity, whose buttons open the H5 pages. */
@RunWith(RobolectricTestRunner::class)
class PositionTestTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
        // The page fetched below must greet 小明, so this name has to reach the server through the
        // cookies set for the page's URL.
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, User(id = 7, username = "小明", sign = "token-7"))
    }

    @Test
    fun theTestPageLoadsWithTheUsersCookiesAndItsBridgePlaysCopiesAndExits() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects the shadow of every MediaPlayer created from here on, so the one playing the
        // word can be picked out by its data source.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val home = Robolectric.buildActivity(PositionTestActivity::class.java).setup().get()
        home.findViewById<View>(R.id.startTest).performClick()
        // Building from the intent the click actually started keeps whatever extras
        // PositionTestActivity put on it.
        val activity = Robolectric.buildActivity(PositionTestWebActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val url = HostConfigManager.getHostConfig().positionUrl
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // the page as the stand-in serves it to the WebView, which sends the cookies set for it
        val page = URL(url).openConnection().apply { setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url)) }
            .getInputStream().reader().readText()
        // The page is passed as the failure message, so a missing greeting shows what was served.
        assertTrue(page, page.contains("你好, 小明"))
        // Takes the first "audio" string value in the page; the capture stops at the next double
        // quote.
        val audio = Regex("\"audio\":\"([^\"]+)\"").find(page)!!.groupValues[1]
        // Gives that source a 1000 ms duration and no preparation delay, so the player created for
        // it can prepare and start once the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(1000, 0))

        val back = shadowOf(webView).getJavascriptInterface("back") as PositionTestWebActivity.JsInteraction
        back.getAudioUrl(audio) // the page's playWord: the word's audio plays
        ShadowLooper.idleMainLooper()
        // single also fails the test if the bridge created no player, or more than one, for that
        // source.
        val player = players.single { it.dataSource == DataSource.toDataSource(audio) }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertEquals("audio/wav", URL(audio).openConnection().contentType)

        back.copyToClipBoard("galdefen-teacher")
        ShadowLooper.idleMainLooper()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("galdefen-teacher", clipboard.primaryClip!!.getItemAt(0).text.toString())

        back.doExit()
        // No looper idling is needed: doExit has marked the activity finishing by the time it
        // returns.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAConnectionNoPageOpens() {
        // With no active network info, the click below must not start any activity.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val home = Robolectric.buildActivity(PositionTestActivity::class.java).setup().get()
        home.findViewById<View>(R.id.testHistory).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
