/*
 * Checks that ReportVideoStudyTime keeps a span it failed to send and sends it again with the next
 * report. The test feeds positions through updateVideoProgress and lets the main looper run 30 s
 * so that a report goes out. It sets HostConfigManager.HOST_PROPERTY to an address that answers
 * nothing so that this first report fails. Then it starts TestBackend, watches further and asks
 * the server which spans it holds.
 */
package com.galdefen.lib.video.report

import android.app.Application
import android.os.Looper
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.order.OrderBackend
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportVideoStudyTimeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshInstall(app)

    private fun ReportVideoStudyTime.watch(from: Long, to: Long) {
        // Feeds every whole second of a 60 s video, so watch(1000, 10_000) gives ten positions,
        // which the server later holds as the span 1000-10000.
        for (position in from..to step 1000) updateVideoProgress(position, 60_000)
    }

    /** The 30-second report that can't reach the server is kept and sent again with the next one. */
    @Test
    fun failedSpansAreSentAgainWithTheNextReport() {
        OrderBackend.signIn(app, "13800000101")
        val userId = UserManager.getInstance(app).userId
        // "101" is the id that the server files the spans under, as studySpansOf below reads it.
        val reporter = ReportVideoStudyTime(app, "1", "101", 60_000, userId)
        reporter.startReport()
        reporter.watch(1000, 10_000)
        // the network is down: the stand-in's address answers nothing
        System.setProperty(HostConfigManager.HOST_PROPERTY, "http://127.0.0.1:1/")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // Reads the private cacheList so that the test goes on only once the failed report has
        // been kept.
        waitFor { ReflectionHelpers.getField<List<String>>(reporter, "cacheList").takeIf { it.isNotEmpty() } }
        TestBackend.start()
        reporter.watch(11_000, 20_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        val spans = waitFor { TestBackend.server.studySpansOf(userId, "101").takeIf { it.isNotEmpty() } }
        // The new span comes first and the kept one after it; the new one starts at 10000, the
        // last position of the first watch, not at 11000.
        assertEquals(listOf("10000-20000", "1000-10000"), spans)
        reporter.stopReport()
    }
}
