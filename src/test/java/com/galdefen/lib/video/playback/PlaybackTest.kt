package com.galdefen.lib.video.playback

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.galdefen.lib.video.playback.cvplayer.CVFullScreenPlayerView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.android.framework.user.User
import com.galdefen.android.order.OrderBackend
import com.galdefen.lib.video.livechat.LiveChatVerticalLayout
import com.galdefen.lib.video.livechat.LiveQuestionVerticalLayout
import com.galdefen.lib.video.pdf.HandoutFragment
import com.galdefen.lib.video.playback.chatquestion.QuestionTabFragment
import com.galdefen.lib.video.pdf.ShadowPdfRenderer
import com.galdefen.lib.video.videoPoint.VideoPointEditorMenu
import com.galdefen.lib.video.videoPoint.VideoPointMenu
import com.galdefen.lib.video.vodcourse.FramedTextureViewShadow
import androidx.viewpager.widget.ViewPager
import org.robolectric.shadows.ShadowToast
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.tap
import com.galdefen.lib.video.closeTheQuestion
import com.galdefen.lib.video.tapOnThePlayer
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The handouts tab renders its pages with PdfRenderer (pdfium, native code): the shadow reads the pages and sizes.
 * A point's picture is taken from the video's TextureView, which gives a frame as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class, FramedTextureViewShadow::class])
class PlaybackTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshInstall(app)

    /** Signs in and pays for course 102, whose live lesson 3001 was recorded (12 s), as the order pages do. */
    private fun buyer(phone: String): User {
        val user = OrderBackend.signIn(app, phone)
        val order = OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思口语冲刺课","courseid":"102","userId":${user.id},"total_amount":"299.00","address":1}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString
        TestBackend.server.markPaid(order)
        return user
    }

    /** Opens the replay as the course page's lesson row does. */
    private fun open(position: Long = 0): PlaybackActivity {
        val coursePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlaybackActivity.start(coursePage, "102", "3001", position)
        return Robolectric.buildActivity(PlaybackActivity::class.java, shadowOf(coursePage).nextStartedActivity).setup().get()
    }

    private fun PlaybackActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The seconds played, as the full screen player shows them. */
    private fun PlaybackActivity.playedSeconds(): Int {
        fun View.player(): View? = if (this is CVFullScreenPlayerView) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.player() }
        val (minutes, seconds) = window.decorView.player()!!.findViewById<TextView>(R.id.tv_current_time).text.split(":").map(String::toInt)
        return minutes * 60 + seconds
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets time pass, 100 ms a step, until [condition] gives a value. */
    private fun <T : Any> until(condition: () -> T?): T = waitFor {
        idle(100)
        condition()
    }

    private fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { i ->
        val row = getChildAt(i)
        if (row is TextView) listOf(row.text.toString())
        else listOf(R.id.question_text_view, R.id.answer_text_view).map { row.findViewById<TextView>(it).text.toString() }
    }

    private fun View.list() = (this as android.view.ViewGroup).getChildAt(0) as RecyclerView

    @Test
    fun watchAReplay() {
        buyer("13800000311")
        val page = open()
        assertEquals("直播第1课 听力精讲", until { page.text(R.id.course_title).takeIf { it.isNotEmpty() } })
        // the replay's FLV is read through the CC replay host: its length comes from the file
        until { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        idle(3000)
        assertTrue(page.text(R.id.tv_current_time) in listOf("00:03", "00:04", "00:05"))
        // pause: the position stands still
        page.closeTheQuestion()
        page.tapOnThePlayer("播放/暂停")
        val paused = page.text(R.id.tv_current_time)
        idle(2000)
        assertEquals(paused, page.text(R.id.tv_current_time))
        page.tapOnThePlayer("播放/暂停")
        // full screen: the landscape player
        page.findViewById<View>(R.id.ib_full_screen).performClick()
        until { page.supportFragmentManager.fragments.filterIsInstance<LandscapePlaybackFragment>().firstOrNull() }
    }

    @Test
    fun aCourseNotBoughtOffersTheTeachersWeChat() {
        OrderBackend.signIn(app, "13800000312")
        val page = open()
        until { page.findViewById<View>(R.id.join_teacher_wechat_parent).takeIf { it.visibility == View.VISIBLE } }
        page.findViewById<View>(R.id.join_teacher_wechat_button).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("galdefen_speaking", clipboard.primaryClip!!.getItemAt(0).text.toString())
        page.window.decorView.tap("返回")
        shownDialog().window!!.decorView.tap("确定")
        assertTrue(page.isFinishing)
    }

    @Test
    fun chatAndQuestionsAppearAtTheirTimes() {
        buyer("13800000313")
        val page = open()
        val chat = until { page.findViewById<LiveChatVerticalLayout>(R.id.live_chat_layout) }.list()
        until { chat.texts().takeIf { rows -> rows.any { it.contains("今天讲听力 Section 1") } } }
        assertTrue(chat.texts().any { it.contains("老师好") })
        assertTrue(chat.texts().none { it.contains("听懂了") })
        // the questions tab: the question at 4 s, the teacher's answer at 6 s
        page.findViewById<View>(R.id.questions_content).performClick()
        val questions = until {
            page.supportFragmentManager.fragments.first().childFragmentManager.fragments
                .filterIsInstance<QuestionTabFragment>().firstOrNull()?.view?.findViewById<LiveQuestionVerticalLayout>(R.id.live_chat_layout)
        }.list()
        until { questions.texts().takeIf { rows -> rows.any { it.contains("先看题干里的单位") } } }
        assertTrue(questions.texts().any { it.contains("数字题怎么听？") })
        until { chat.texts().takeIf { rows -> rows.any { it.contains("听懂了") } } }
    }

    @Test
    fun theSlidesFollowTheReplay() {
        buyer("13800000314")
        val page = open()
        val slides = shadowOf(page.docView.webView)
        until { slides.lastLoadedUrl?.takeIf { it.endsWith("/h5/photo1.png") } }
        until { slides.lastLoadedUrl?.takeIf { it.endsWith("/h5/photo2.png") } }
    }

    @Test
    fun theHandoutsTabShowsTheCoursewarePages() {
        buyer("13800000315")
        val page = open()
        until { page.findViewById<View>(R.id.handout_content).takeIf { it.visibility == View.VISIBLE } }.performClick()
        val handouts = until {
            page.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<HandoutFragment>()
                .firstOrNull()?.view
        }
        val pages = until { handouts.findViewById<RecyclerView>(R.id.recycler)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        assertEquals(View.VISIBLE, handouts.findViewById<View>(R.id.stateFrame).visibility)
        pages.measure(0, 0)
        pages.layout(0, 0, 1080, 4000)
        pages.getChildAt(0).findViewById<View>(R.id.pdfContent).performClick()
        until { page.supportFragmentManager.findFragmentByTag("photoFragment") }
    }

    @Test
    fun theReplayResumesWhereItWasLeft() {
        val user = buyer("13800000316")
        val page = open(5000)
        until { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        assertTrue(page.text(R.id.tv_current_time) in listOf("00:05", "00:06"))
        // the timed question (2 s to 7 s) pops up at once: Back closes it
        val sheet = until { page.supportFragmentManager.findFragmentByTag("answer_board_dialog")?.view }
        page.onBackPressedDispatcher.onBackPressed()
        until { sheet.takeIf { it.parent == null } }
        page.tapOnThePlayer("播放/暂停")
        // saved where it stands: on from where it was left (the clock runs while the test waits), not at the end
        assertTrue(waitFor { TestBackend.server.lessonProgressOf(user.id, "3001") } in 5000L until 12000L)
        // played to the end: saved as 0
        page.tapOnThePlayer("播放/暂停")
        idle(7000)
        until { TestBackend.server.lessonProgressOf(user.id, "3001")?.takeIf { it == 0L } }
    }

    /** The replay's timed question pops up at its time, closes, and opens again from its button; the answer is posted with lesson type 2. */
    @Test
    fun theTimedQuestionIsAnswered() {
        val user = buyer("13800000317")
        val page = open()
        until { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        assertTrue(page.supportFragmentManager.findFragmentByTag("answer_board_dialog") == null)
        until { page.supportFragmentManager.findFragmentByTag("answer_board_dialog")?.view }
        assertTrue(page.text(R.id.tv_current_time) in listOf("00:02", "00:03"))
        page.closeTheQuestion()
        assertTrue(page.supportFragmentManager.findFragmentByTag("answer_board_dialog") == null)
        page.window.decorView.tap("答题卡")
        val board = until { page.supportFragmentManager.findFragmentByTag("answer_board_dialog")?.view }
        assertEquals("Section 1 常考什么？", board.findViewById<TextView>(R.id.title_text).text.toString())
        val options = until { board.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.childCount == 2 } }
        options.getChildAt(0).performClick()
        val answer = waitFor { TestBackend.server.questionAnswersOf(user.id).firstOrNull() }
        assertEquals(listOf("Q3001-1", "A", "2", "true"),
            listOf("contentCode", "feedbackContent", "lessonType", "right").map { answer[it].asString })
    }

    /** In full screen (the device turned) a point takes a picture of the replay and is added at the position; it shows under 我的标记. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as a device does: the chat stands above the points
    fun aPointIsAddedToTheReplay() {
        val user = buyer("13800000318")
        val page = open()
        until { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        page.findViewById<View>(R.id.ib_full_screen).performClick()
        until { page.supportFragmentManager.fragments.filterIsInstance<LandscapePlaybackFragment>().firstOrNull()?.view }
        // the question's sheet (2 s) and the first full screen's guides are closed; a tap on the video shows the controls again
        page.closeTheQuestion()
        page.window.decorView.tap(app.getString(R.string.replay_guide_edit))
        page.window.decorView.tap(app.getString(R.string.replay_guide_menu))
        idle(300)
        // (the tap that shows the controls lands on the video beside the chat)
        page.tapOnThePlayer("添加标记", x = 7 / 8f, y = 3 / 4f)
        until { page.supportFragmentManager.fragments.filterIsInstance<VideoPointEditorMenu>().lastOrNull()?.view }
            .findViewById<View>(R.id.important_button).performClick()
        val point = waitFor { TestBackend.server.videoPointsOf(user.id).singleOrNull() }
        assertEquals(listOf("3001", "很重要"), listOf(point["lessonId"].asString, point["remark"].asString))
        assertTrue(point["dotTime"].asLong in 2000L..6999L)
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "标记成功" } }

        // the replay's points stand in a row over its controls: a tap on one goes back to its time
        val before = page.playedSeconds()
        page.tapOnThePlayer("00:00:02", x = 7 / 8f, y = 3 / 4f)
        waitFor { page.playedSeconds().takeIf { it < before } }

        page.findViewById<View>(R.id.video_point).performClick()
        val pager = until { page.supportFragmentManager.fragments.filterIsInstance<VideoPointMenu>().lastOrNull()?.view }
            .findViewById<ViewPager>(R.id.video_point_view_pager)
        pager.currentItem = 1
        val mine = until { pager.getChildAt(1)?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 1 } }
        assertEquals("很重要", mine.getChildAt(0).findViewById<TextView>(R.id.tag_name).text.toString())
    }
}
