/*
 * Drives ExamWebActivity under Robolectric against a local test backend. Each test starts from
 * freshInstall and a user signed in through serverLogin, builds the activity, and then plays the
 * page's part by calling the WebViewClient and the "back" JavaScript interface directly. The first
 * test fakes the microphone with constant samples and every media source with a one-second clip.
 * It then records through the bridge, checks the WAV bytes and playback, waits for the upload that
 * TestBackend receives, and reads the page back with the WebView's cookies. The second test checks
 * that a finished page at another URL triggers no javascript call.
 */
package com.galdefen.recite.web

import com.edu.todo.ielts.business.user.serverLogin
import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebView
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import com.galdefen.recite.web.exam.ExamWebActivity
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** The past exams: the home tab's oldExams opens ExamWebActivity on the exam page of the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExamWebActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the host config is read on each use rather than once at construction, when the
     * test has not yet run setUp.
     */
    private val pageUrl get() = HostConfigManager.getHostConfig().httpHost + "newApp/#/topic"

    /**
     * Set in setUp; its id and sign are what the page's cookie call must carry.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        freshInstall(app)
        user = signIn()
    }

    /** Signs in with a texted code at the stand-in, as the login screen does, so that its services know the user. */
    private fun signIn(): User =
        serverLogin("+8613800000007").also { UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, it) }

    /**
     * Runs only onCreate; the first test checks the loaded URL before start and resume, so the
     * page must already be requested during creation.
     */
    private fun create(): ActivityController<ExamWebActivity> =
        Robolectric.buildActivity(ExamWebActivity::class.java, Intent(app, ExamWebActivity::class.java)).create()

    @Test
    fun anAnswerIsRecordedPlayedBackAndFiledUnderItsSubject() {
        // Storage and microphone are both granted before the activity exists; the recording steps
        // below depend on holding them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Pacing the fake reads to the sample rate: a read of 4410 shorts sleeps 4410 *
                // 1000 / 44100 = 100 ms, so the file grows at a real-time pace.
                Thread.sleep(sizeInShorts * 1000L / 44100) // a microphone gives 44100 samples a second
                // Every sample is 1234, so whichever sample lands first after the WAV header can
                // be checked exactly.
                audioData.fill(1234, offsetInShorts, offsetInShorts + sizeInShorts)
                return sizeInShorts
            }
        })
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay,
        // so playback can start as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val controller = create()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        controller.start().resume().visible()
        // Robolectric's WebView loads nothing and never fires callbacks itself, so the test tells
        // the client that the page finished.
        shadowOf(webView).webViewClient.onPageFinished(webView, pageUrl) // the page is in: it gets the user
        // lastLoadedUrl holds the exact loadUrl argument, so the leading space, the quoting and
        // the middle 'false' must all match.
        assertEquals(" javascript:cookie('${user.id}','false','${user.sign}')", shadowOf(webView).lastLoadedUrl)

        val page = URL(pageUrl).readText()
        // The first subject comes from the page's `var subjects = [...]` script literal; without
        // DOTALL the array must sit on one line, and `!!` fails the test if it is absent.
        val subject = JSONArray(Regex("var subjects = (\\[.*]);").find(page)!!.groupValues[1]).getJSONObject(0)
        val back = shadowOf(webView).getJavascriptInterface("back") as ExamWebActivity.JsInteraction
        back.Type(subject.toString())
        back.startRecordAudio("{\"isStartRecord\":\"true\"}") // the finger goes down on the page's record button
        // The bridge's call reaches the WebView only once queued main-thread work runs, so the
        // looper is drained before the check.
        ShadowLooper.idleMainLooper()
        assertEquals("javascript:startRecord()", shadowOf(webView).lastLoadedUrl)
        // Waits until the file is longer than its 44-byte WAV header, i.e. until at least one
        // sample has been written.
        waitFor { activity.recordFile!!.length().takeIf { it > 44 } }
        // The finger lifting is dispatched to the activity itself, not the page; its
        // dispatchTouchEvent is what stops the recording.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)) // and leaves it
        assertEquals("javascript:stopRecord()", shadowOf(webView).lastLoadedUrl)
        val recording = activity.recordFile!!.readBytes()
        assertEquals("RIFF", String(recording, 0, 4))
        // Bytes 44 and 45 are the first 16-bit sample after the header, read little-endian as WAV
        // stores it; they must give back 1234.
        assertEquals(1234.toShort(), ByteBuffer.wrap(recording, 44, 2).order(ByteOrder.LITTLE_ENDIAN).short)

        back.playRecord()
        ShadowLooper.idleMainLooper()
        // Checks both the activity's own play flag and the shadow player's state, which reaches
        // STARTED thanks to the media info set above.
        assertTrue(activity.player.play)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player.mediaPlayer).state)

        back.upRecordAudio()
        // Polls the backend until its last exam answer is for this subject, so any earlier answer
        // is ignored.
        val answer = waitFor { TestBackend.server.lastExamAnswer()?.takeIf { it.get("subjectID").asString == subject.getString("subjectID") } }
        assertEquals(user.id.toString(), answer.get("userId").asString)
        assertEquals("exam", answer.get("sourceType").asString)
        // content is a URL to the uploaded file; fetching it must give back the recording byte for
        // byte.
        assertArrayEquals(recording, URL(answer.get("content").asString).readBytes())
        // the page marks the subject answered, for the user of the cookies that the WebView sends
        val cookies = CookieManager.getInstance().getCookie(pageUrl)
        // URL.openConnection does not consult CookieManager, so the WebView's cookies are copied
        // into the header by hand.
        assertTrue(URL(pageUrl).openConnection().apply { setRequestProperty("Cookie", cookies) }.getInputStream().reader().readText()
            .contains("(已作答)"))
    }

    @Test
    fun onlyTheExamPageIsGivenTheUser() {
        // Runs the full lifecycle at once; this test needs no permissions or fake media.
        val activity = create().start().resume().visible().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val before = shadowOf(webView).lastLoadedUrl
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://other.example/newApp/")
        // An unchanged lastLoadedUrl shows that no cookie javascript was sent to a page other than
        // the exam page.
        assertEquals(before, shadowOf(webView).lastLoadedUrl)
    }
}
