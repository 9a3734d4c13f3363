/*
 * Checks two rules of lesson replay under Robolectric. First, the replay host's loaders succeed
 * only with the account's secret. Second, BokeccChatRender hands recorded chats, questions and
 * answers to its listener once the playback position reaches their times. Each test starts from
 * freshInstall. The record loader's result (encryptRecordId, videoId) feeds the play-URL loader,
 * so those two calls must run in that order. Released collects every delivery so that the
 * assertions can compare whole lists.
 */
package com.galdefen.lib.video.playback

import android.app.Application
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayAnswerMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQuestionMsg
import com.galdefen.android.order.OrderBackend
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.playback.bokecc.BokeccChatRender
import com.galdefen.lib.video.playback.bokecc.BokeccLiveRecordLoader
import com.galdefen.lib.video.playback.bokecc.BokeccPlayUrlLoader
import com.galdefen.lib.video.playback.bokecc.LoadLiveInfoException
import com.galdefen.lib.video.playback.bokecc.LoadUrlException
import com.galdefen.recite.freshInstall
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReplayRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val client = OkHttpClient()

    @Before
    fun setUp() = freshInstall(app)

    /** The replay host answers only queries that carry the hash of the account's secret (BokeccUrlFactory). */
    @Test
    fun replayHostQueriesAreSignedWithTheAccountsSecret() {
        OrderBackend.signIn(app, "13800000301")
        // One cache directory under the app's cacheDir is shared by the record loader and the
        // play-URL loader.
        val cache = File(app.cacheDir, "bokecc-test")
        // a login with another viewer token is refused
        val noLogin = assertThrows(LoadLiveInfoException::class.java) {
            BokeccLiveRecordLoader(client, cache, app).getLiveRecord("CCACCOUNT1", "another-secret", "ROOM3001", "LIVE3001", "REC3001")
        }
        // The record loader reports a refused login as errorCode 100, while the play-URL loader
        // below reports its refusal as 10.
        assertEquals(100, noLogin.errorCode)
        val record = BokeccLiveRecordLoader(client, cache, app)
            .getLiveRecord("CCACCOUNT1", "cc-secret-3001", "ROOM3001", "LIVE3001", "REC3001")
        assertEquals("VID3001", record.videoId)
        val playUrl = BokeccPlayUrlLoader("CCACCOUNT1", "cc-secret-3001", client, cache)
            .getPlayUrl("CCACCOUNT1", record.encryptRecordId, record.videoId)
        assertEquals(12, playUrl.duration)
        // The URL is passed as the message, so a failed suffix check prints it.
        assertTrue(playUrl.playUrl, playUrl.playUrl.endsWith("/csslcloud/replay/REC3001.flv"))

        // another secret: the play URL's hash is refused
        val refused = assertThrows(LoadUrlException::class.java) {
            // The record and video ids are passed as they were before, so only the constructor's
            // secret differs from the accepted call.
            BokeccPlayUrlLoader("CCACCOUNT1", "another-secret", client, cache).getPlayUrl("CCACCOUNT1", "REC3001", "VID3001")
        }
        assertEquals(10, refused.errorCode)
    }

    /**
     * Appends each delivered batch to its lists and counts onAllMessage calls, so a repeated or
     * empty delivery shows up as duplicate entries or an extra call.
     */
    private class Released : BokeccChatRender.OnChatMessageListener {
        val chats = mutableListOf<String>()
        val questions = mutableListOf<String>()
        val answers = mutableListOf<String>()
        var userId: String? = null
        var calls = 0

        override fun onSetUserId(id: String) {
            userId = id
        }

        override fun onAllMessage(chats: List<LiveChat>, questions: List<LiveQuestion>, answers: List<LiveAnswer>) {
            calls++
            this.chats += chats.map { it.content }
            this.questions += questions.map { it.content }
            // An answer is stored with its question's text in front, so "Q A" shows that the
            // answer was joined to question q1.
            this.answers += answers.map { "${it.question.content} ${it.content}" }
        }
    }

    /**
     * Times are in seconds, the same unit that the update positions below use.
     */
    private fun chat(time: Int, content: String) = ReplayChatMsg().apply { this.time = time; this.content = content; userRole = "student" }

    /** Recorded messages appear once the replay reaches their time; a step back starts them over. */
    @Test
    fun chatAndQuestionsAreReleasedByTime() {
        val released = Released()
        val render = BokeccChatRender(released)
        val question = ReplayQuestionMsg().apply { questionId = "q1"; content = "Q"; time = 4 }
        val answer = ReplayAnswerMsg().apply { questionId = "q1"; content = "A"; time = 6 }
        // The chats are given out of time order (8, 1, 3), yet they are released as c1 then c3, so
        // the render orders them by time itself.
        render.setMessages("viewer-1", listOf(chat(8, "c8"), chat(1, "c1"), chat(3, "c3")), listOf(question), listOf(answer))

        render.update(0)
        assertEquals("viewer-1", released.userId)
        // Nothing is due at 0: the user id is already handed over, but no call is made with empty
        // lists.
        assertEquals(0, released.calls)
        render.update(3)
        assertEquals(listOf("c1", "c3"), released.chats)
        render.update(3)
        // Repeating position 3 releases nothing new, so the count stays at 1.
        assertEquals(1, released.calls)
        render.update(7)
        assertEquals(listOf("Q"), released.questions)
        // At 7 the question (4) and the answer (6) are due, while chat c8 (at 8) is not.
        assertEquals(listOf("Q A"), released.answers)
        assertEquals(listOf("c1", "c3"), released.chats)

        // seeking back to 2 s: the view has cleared its messages, the ones up to 2 s come again
        render.update(2)
        // Only c1 (time 1) is due again at 2.
        assertEquals(listOf("c1", "c3", "c1"), released.chats)
        render.update(100)
        // At 100 every remaining chat is due, so c3 and c8 follow, each once.
        assertEquals(listOf("c1", "c3", "c1", "c3", "c8"), released.chats)
    }
}
