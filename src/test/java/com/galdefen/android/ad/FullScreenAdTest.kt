package com.galdefen.android.ad

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galdefen.android.order.OrderBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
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
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** The full-screen ad (splash/list on the backend stand-in) for a signed-in user at the app's start. */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
        processStart()
        OrderBackend.signIn(app, "136${(10_000_000..99_999_999).random()}")
    }

    /**
     * The app's process starts: its ad manager begins anew (the one that ReciteApplication set up is the first test's
     * application's), and, once the user is signed in, has the stored ads with their pictures cached.
     */
    private fun processStart() {
        ReflectionHelpers.getStaticField<AtomicBoolean>(AdManager::class.java, "inited").set(false)
        AdManager.init(app)
        AdManager.preLoad {}
    }

    /** The activity that the app shows first after a start, and what it started on top of itself. */
    private fun firstScreen(): Intent? {
        waitFor { AdManager.getSplashAdIntent(app) }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aStartShowsTheCachedAdUntilItsCountdownEndsAndItsTapOpensItsPage() {
        val intent = firstScreen()!!
        assertEquals(FullScreenAdActivity::class.java.name, intent.component!!.className)
        val ad = Robolectric.buildActivity(FullScreenAdActivity::class.java, intent).setup().get()
        assertTrue(ad.findViewById<TextView>(R.id.count_down_text).text.matches(Regex("跳过 [0-3]")))
        // the ad closes itself when its countdown (at least 3 s) has run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ad.isFinishing)

        ad.findViewById<View>(R.id.image_view).performClick()
        assertEquals("com.galdefen.android.order.orderlist.MyOrderActivity",
            waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
    }

    @Test
    fun noAdIsShownAgainBeforeItsIntervalHasPassed() {
        // the seed's interval is 30 minutes
        AdManager.updateLastShowAdTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(29))
        processStart()
        assertNull(firstScreen())

        AdManager.updateLastShowAdTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31))
        processStart()
        assertEquals(FullScreenAdActivity::class.java.name, firstScreen()!!.component!!.className)
    }

    /** A screen of the app's that takes no ad. */
    class NoAdActivity : AppCompatActivity()

    @Test
    fun aScreenExcludedFromAdsShowsNone() {
        AdManager.notDisplayAdThere(NoAdActivity::class.java)
        waitFor { AdManager.getSplashAdIntent(app) }
        Robolectric.buildActivity(NoAdActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
