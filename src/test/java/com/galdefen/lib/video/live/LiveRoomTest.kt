/*
 * Drives LiveActivity under Robolectric as a signed-in viewer of course 101, while tests play the
 * teacher by posting JSON events for room 301 to the backend's cclive/teacher endpoint. setUp
 * resets the install and logs in before each test, join opens a room and waits for its status and
 * viewer, and leave takes every room join opened through pause, stop and destroy. Most checks go
 * through waitOnMain, which runs queued main-looper work before each check. Some tests read
 * private fields of LiveActivity and LiveQuestionnaireHelper by reflection, so renaming those
 * fields breaks them.
 */
package com.galdefen.lib.video.live

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.bokecc.sdk.mobile.live.DWLive
import com.edu.todo.ielts.business.user.serverLogin
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.order.OrderBackend
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.live.answersheet.AnswerSheetPortraitFragment
import com.galdefen.lib.video.live.chatquestion.ChatTabFragment
import com.galdefen.lib.video.live.chatquestion.QuestionTabFragment
import com.galdefen.lib.video.live.lottery.LiveLotteryState
import com.galdefen.lib.video.live.lottery.LotteryViewModel
import com.galdefen.lib.video.live.recommend.RecommendCourseView
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.pdf.HandoutFragment
import com.galdefen.lib.video.pdf.ShadowPdfRenderer
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.tap
import com.galdefen.recite.waitFor
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The live room as a signed-in viewer meets it, with the test acting as the teacher through the stand-in's console. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * lazy, so serverLogin first runs in setUp after freshInstall; the same user later places the
     * order in aRecommendedCourseShowsItsCard.
     */
    private val user by lazy { serverLogin("+8613700000302") }

    @Before
    fun setUp() {
        freshInstall(app)
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
    }

    /**
     * join adds each controller before calling setup(), so a room is listed even if setup or a
     * later wait fails.
     */
    private val rooms = mutableListOf<ActivityController<LiveActivity>>()

    /** The rooms are left at each test's end, so that no window of theirs is laid out in the next test. */
    @After
    fun leave() = rooms.forEach { it.pause().stop().destroy() }

    /**
     * The course id is fixed at 101; 301 is the room the teacher events target, and 302 is joined
     * as a lesson still in PREPARE. Returns only after liveStatusData holds a value and DWLive has
     * a viewer, whose id the chat, answer sheet and lottery checks read.
     */
    private fun join(liveId: String = "301"): LiveActivity {
        val coursePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveComponent.startLive(coursePage, "101", liveId)
        val live = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(coursePage).nextStartedActivity).also(rooms::add).setup().get()
        waitFor { live.liveViewModel().liveStatusData.value }
        waitFor { DWLive.getInstance().viewer }
        return live
    }

    /**
     * A provider on the activity gives the activity-scoped instance, so repeated calls read the
     * same LiveData.
     */
    private fun LiveActivity.liveViewModel() = ViewModelProvider(this).get(LiveViewModel::class.java)

    /**
     * The portrait and landscape fragments both take this container; the !! fails the test if
     * neither is attached.
     */
    private fun LiveActivity.fragment(): Fragment = supportFragmentManager.findFragmentById(R.id.live_fragment_container)!!

    /** What the teacher does in room 301, as the room's next event. */
    private fun teacher(type: String, fields: JsonObject.() -> Unit) {
        // fields() runs last, so the caller's properties are added after liveId and type.
        val event = JsonObject().apply { addProperty("liveId", "301"); addProperty("type", type); fields() }
        // The call blocks until the server answers, and the response is closed unread; the room
        // reacts later, so callers follow this with a wait.
        OkHttpClient().newCall(
            Request.Builder().url(TestBackend.server.baseUrl() + "cclive/teacher")
                .post(event.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
    }

    /**
     * Each attempt first runs the tasks queued on the main looper, so posted LiveData values,
     * fragment transactions and toasts land before condition is read; null means not yet.
     */
    private fun <T : Any> waitOnMain(condition: () -> T?): T = waitFor {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Drops every LiveMessageItem that is not a chat row and unwraps the rest to their LiveChat.
     */
    private fun chats(live: LiveActivity) =
        live.liveViewModel().liveChats.filterIsInstance<LiveMessageItem.LiveChatItem>().map { it.liveChat }

    @Test
    fun theRoomOpensInPortraitAndTurnsToLandscapeAndBack() {
        val live = join()
        assertTrue(live.fragment() is LivePortraitFragment)
        assertEquals("听力场景词汇精讲", live.fragment().requireView().findViewById<TextView>(R.id.titleText).text.toString())

        // The button is clicked only once it has a nonzero width and height, so the click goes to
        // a control that was laid out.
        waitOnMain { live.fragment().requireView().findText("全屏")?.takeIf { it.width > 0 && it.height > 0 } }
        live.fragment().requireView().findViewById<View>(R.id.portraitFullScreen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // idle() lets the fragment swap commit before the type check.
        assertTrue(live.fragment() is LiveLandscapeFragment)
        waitOnMain { live.fragment().requireView().findText("返回")?.takeIf { it.width > 0 && it.height > 0 } }

        // Back in landscape returns to portrait; the isFinishing check shows it did not close the
        // room.
        live.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(live.fragment() is LivePortraitFragment)
        assertFalse(live.isFinishing)
    }

    @Test
    fun chatShowsTheHistoryTheTeacherAndWhatTheViewerSends() {
        val live = join()
        // The first chat is the room's history, there as soon as join returns.
        assertEquals("同学们好，今天讲听力场景词汇", chats(live).first().content)

        teacher("chat") { addProperty("userId", "teacher301"); addProperty("userName", "王老师"); addProperty("userRole", "publisher"); addProperty("message", "先看第一题") }
        waitOnMain { chats(live).find { it.content == "先看第一题" } }

        // The tapped quick input must come back in liveChats under the viewer's own id and the
        // STUDENT role.
        live.fragment().requireView().tap("1")
        val mine = waitOnMain { chats(live).find { it.content == "1" } }
        assertEquals(DWLive.getInstance().viewer.id, mine.userId)
        assertEquals(LiveChat.STUDENT, mine.userRole)
    }

    @Test
    fun aChatMessageIsReportedFromItsLongPress() {
        val live = join()
        val chatTab = waitOnMain { live.fragment().childFragmentManager.fragments.filterIsInstance<ChatTabFragment>().firstOrNull()?.view }
        // Measured and laid out by hand at 1080 by 1600 so the list binds rows that the text
        // search can find.
        val list = chatTab.recyclerView()!!.apply { measure(0, 0); layout(0, 0, 1080, 1600) }
        var row = waitOnMain { list.textContaining("同学们好，今天讲听力场景词汇") }
        // Climbs from the matching TextView to the row that is a direct child of the RecyclerView,
        // the view that takes the long press.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performLongClick()
        // The long press opens a dialog whose inform button leads to a list of reasons, and the
        // second reason is picked.
        shownDialog().findViewById<View>(R.id.inform_button).performClick()
        (shownDialog().findViewById<android.view.ViewGroup>(R.id.selection_group)).getChildAt(1).performClick()
        // The reports come back as JSON text, and "[]" means none yet, so the wait ends at the
        // first report.
        val report = waitFor { TestBackend.server.liveChatReports().takeIf { it != "[]" } }
        assertTrue(report, report.contains("\"msg\":\"同学们好，今天讲听力场景词汇\"") && report.contains("\"msg_type\":1") &&
            report.contains("\"informant_userid\":\"teacher301\""))
        waitOnMain { ShadowToast.getLatestToast()?.view?.findText("反馈成功") }

        // a report that does not reach the server is not said to be sent
        System.setProperty(HostConfigManager.HOST_PROPERTY, "http://localhost:1/")
        try {
            row.performLongClick()
            shownDialog().findViewById<View>(R.id.inform_button).performClick()
            (shownDialog().findViewById<android.view.ViewGroup>(R.id.selection_group)).getChildAt(1).performClick()
            waitOnMain { ShadowToast.getLatestToast()?.view?.findText("反馈失败") }
        } finally {
            TestBackend.start()
        }
    }

    /** The handout tab's pages come from PdfRenderer (native code): the shadow reads the pages from the file. */
    @Test
    @Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
    fun theHandoutTabShowsTheRoomsHandoutPages() {
        val live = join()
        // The handout tab is clicked only after it turns VISIBLE.
        waitOnMain { live.fragment().requireView().findViewById<View>(R.id.handout_content).takeIf { it.visibility == View.VISIBLE } }.performClick()
        val handouts = waitOnMain { live.fragment().childFragmentManager.fragments.filterIsInstance<HandoutFragment>().firstOrNull()?.view }
        // The wait ends when the adapter holds two pages.
        waitOnMain { handouts.findViewById<RecyclerView>(R.id.recycler)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        assertEquals(View.VISIBLE, handouts.findViewById<View>(R.id.stateFrame).visibility)
    }

    @Test
    fun theAssistantOpensFromTheLandscapeRoom() {
        val live = join()
        // Full screen first: the chat button, quick inputs and wechat button below are those of
        // the landscape fragment.
        live.fragment().requireView().findViewById<View>(R.id.portraitFullScreen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the chat input offers the room's quick inputs
        live.fragment().requireView().findViewById<View>(R.id.chat_button).performClick()
        val quick = waitOnMain { live.findViewById<QuickInputView>(R.id.quick_input_view)?.takeIf { it.adapter?.itemCount == 3 } }
        // Measured and laid out by hand at 1920 by 200 so the three adapter items are bound to
        // child views that can be read in order.
        quick.measure(0, 0)
        quick.layout(0, 0, 1920, 200)
        assertEquals(listOf("老师好", "听懂了", "没听清，再讲一遍"), (0 until quick.childCount).map { (quick.getChildAt(it) as TextView).text.toString() })
        waitOnMain { live.fragment().requireView().findViewById<View>(R.id.wechat).takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val dialog = waitOnMain { live.supportFragmentManager.findFragmentByTag("contact_assistant")?.view }
        waitOnMain { dialog.findText("联系助教")?.takeIf { it.width > 0 && it.height > 0 } }!!.performClick()
        // Only checks that the started intent's URI contains "assistant".
        assertTrue(shadowOf(live).nextStartedActivity.toUri(0).contains("assistant"))
    }

    @Test
    fun aBannedViewerCannotSendUntilUnbanned() {
        val live = join()
        // The same mode value goes with ban and unban; the test reads the toast each one brings
        // and sendChatMsg's boolean result.
        teacher("banChat") { addProperty("mode", 1) }
        waitOnMain { ShadowToast.getLatestToast()?.view?.findText("您已被禁言") }
        assertFalse(live.sendChatMsg("还能说话吗"))

        teacher("unbanChat") { addProperty("mode", 1) }
        waitOnMain { ShadowToast.getLatestToast()?.view?.findText("您已被解除禁言") }
        assertTrue(live.sendChatMsg("可以了"))
    }

    @Test
    fun theDanmakuFilterCyclesAllTeacherOnlyOff() {
        val viewModel = join().liveViewModel()
        // Each step changes the filter once and idles so the new ChatState is posted before it is
        // read; three steps give ONLY_TEACHER, CLOSE, then ALL.
        val seen = (1..3).map {
            viewModel.changeDanMuState()
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.chatStateLiveData.value
        }
        assertEquals(listOf(LiveViewModel.ChatState.ONLY_TEACHER, LiveViewModel.ChatState.CLOSE, LiveViewModel.ChatState.ALL), seen)
    }

    @Test
    fun questionsWaitForTheLessonToStart() {
        // Room 302 is in PREPARE, so asking gives a toast instead of the question panel.
        val live = join("302")
        assertEquals(LiveStatus.PREPARE, live.liveViewModel().liveStatusData.value)
        val questionTab = waitOnMain { live.fragment().childFragmentManager.fragments.filterIsInstance<QuestionTabFragment>().firstOrNull()?.view }
        questionTab.findViewById<View>(R.id.ask_question_button).performClick()
        waitOnMain { ShadowToast.getLatestToast()?.view?.findText("上课后才能提问哦") }
    }

    @Test
    fun aQuestionIsFilteredAskedAndAnswered() {
        val live = join()
        val questionTab = waitOnMain { live.fragment().childFragmentManager.fragments.filterIsInstance<QuestionTabFragment>().firstOrNull()?.view }
        questionTab.findViewById<View>(R.id.ask_question_button).performClick()
        // the keyboard opens (Robolectric has none: the height it would report) and the panel rises above it
        live.liveViewModel().keyBoardHeight.value = 200
        val content = live.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The question panel is taken as the last child of the content view, so it must be the
        // view added there most recently.
        val panel = content.getChildAt(content.childCount - 1)
        val box = panel.findViewById<android.widget.EditText>(R.id.edit_text)
        box.setText("你是傻瓜吗")
        panel.tap("发送")
        // The first text is refused with a toast and kept in the box; the accepted one below
        // clears the box and shows in the fragment.
        waitOnMain { ShadowToast.getLatestToast()?.view?.findText("提问包含不合规字符，请修改后再发送") }
        assertEquals("你是傻瓜吗", box.text.toString())

        box.setText("accommodation 怎么拼")
        panel.tap("发送")
        waitOnMain { live.fragment().requireView().textContaining("accommodation 怎么拼") }
        assertEquals("", box.text.toString())
        // The teacher's answer is tied to this id, read from LiveActivity's private questions map.
        val questionId = waitOnMain { liveQuestionId(live) }
        teacher("answer") { addProperty("questionId", questionId); addProperty("userName", "王老师"); addProperty("userRole", "publisher"); addProperty("message", "a-c-c-o-m-m-o-d-a-t-i-o-n") }
        waitOnMain { live.fragment().requireView().textContaining("a-c-c-o-m-m-o-d-a-t-i-o-n") }

        // landscape and back: the 提问 tab lists them again
        live.fragment().requireView().findViewById<View>(R.id.portraitFullScreen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        live.onBackPressedDispatcher.onBackPressed()
        // The portrait fragment is new after the round trip, so its question tab is looked up
        // again rather than reusing the earlier view.
        val tab = waitOnMain { live.fragment().childFragmentManager.fragments.filterIsInstance<QuestionTabFragment>().firstOrNull()?.view }
        waitOnMain { tab.textContaining("accommodation 怎么拼") }
        waitOnMain { tab.textContaining("a-c-c-o-m-m-o-d-a-t-i-o-n") }
    }

    /**
     * Depth-first search for the first TextView whose text contains part, children in index order;
     * null if there is none.
     */
    private fun View.textContaining(part: String): View? = when {
        this is TextView && text.contains(part) -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).textContaining(part) }.firstOrNull()
        else -> null
    }

    /**
     * This view if it is a RecyclerView, else the first one found depth first among its children.
     */
    private fun View.recyclerView(): RecyclerView? = this as? RecyclerView
        ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).recyclerView() } }

    /**
     * First key of LiveActivity's private questions map, or null while the map is empty, which
     * keeps waitOnMain waiting.
     */
    private fun liveQuestionId(live: LiveActivity): String? {
        val field = LiveActivity::class.java.getDeclaredField("questions").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(live) as Map<String, *>).keys.firstOrNull()
    }

    @Test
    fun theAnswerSheetTheTeacherPushesIsAnsweredAndSentAsChat() {
        val live = join()
        // The question list is loaded before the teacher pushes the sheet.
        waitOnMain { ViewModelProvider(live).get(RoomResourceViewModel::class.java).questionList }
        teacher("custom") { addProperty("message", "live://answersheet/current?id=Q1&pcode=P301") }
        val sheet = waitOnMain { live.supportFragmentManager.findFragmentByTag("answer_sheet_fragment") as? AnswerSheetPortraitFragment }
        waitOnMain { sheet.view?.findText("B. accommodation") }!!.performClick()
        waitOnMain { chats(live).find { it.content == "B. accommodation" } }
        // The viewer id is a string parsed to Int here; the server keys the result by pcode and
        // that number.
        assertEquals("B", waitFor { TestBackend.server.liveAnswerSheetResult("P301", DWLive.getInstance().viewer.id.toInt()) })
    }

    @Test
    fun aLotteryShowsTheWinnersCode() {
        val live = join()
        teacher("lotteryStart") { addProperty("lotteryId", "L1") }
        waitOnMain { live.supportFragmentManager.findFragmentByTag("lottery_fragment") }
        val lottery = ViewModelProvider(live).get(LotteryViewModel::class.java)
        // Straight after the start event the state is Running, read without a wait.
        assertEquals(LiveLotteryState.Running, lottery.lotteryStateLiveData.value)

        teacher("lotteryResult") {
            addProperty("lotteryId", "L1")
            add("winners", com.google.gson.JsonArray().apply {
                // The winner list holds the viewer's own id, and the state must become Win with
                // code 4821.
                add(JsonObject().apply { addProperty("userId", DWLive.getInstance().viewer.id); addProperty("userName", "我"); addProperty("code", "4821") })
            })
        }
        assertEquals("4821", waitOnMain { (lottery.lotteryStateLiveData.value as? LiveLotteryState.Win)?.code })
        val shown = live.supportFragmentManager.findFragmentByTag("lottery_fragment")!!.requireView()
        // The code is shown with spaces between digits: 4821 appears as "4 8 2 1".
        waitOnMain { shown.findText("4 8 2 1")?.takeIf { it.width > 0 } }
        shown.tap("关闭")
        // The check follows the tap with no idle, so the fragment must be gone at once.
        assertEquals(null, live.supportFragmentManager.findFragmentByTag("lottery_fragment"))
    }

    @Test
    fun aRecommendedCourseShowsItsCard() {
        val live = join()
        teacher("custom") { addProperty("message", "live://recommend/product?id=501") }
        // The card is searched only among the content view's direct children.
        val card = waitOnMain { live.findViewById<android.view.ViewGroup>(android.R.id.content).let { content -> (0 until content.childCount).map(content::getChildAt).filterIsInstance<RecommendCourseView>().firstOrNull() } }
        assertEquals("雅思7分全程班", card.findViewById<TextView>(R.id.title).text.toString())

        // a buyer of course 101 (the card's course) opens its study page by the card's link
        OrderBackend.addAddress(user, "张三", "13800000000", true)
        // The address id is read from the first entry of the user's addresses, the one just added.
        val address = TestBackend.server.addressesOf(user.id)[0].asJsonObject["id"].asInt
        // pay/sign creates the order and markPaid settles it, so the user owns course 101 before
        // the card is tapped.
        TestBackend.server.markPaid(OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思7分全程班","courseid":"101","userId":${user.id},"total_amount":"1999.00","address":$address}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString)
        card.performClick()
        val opened = shadowOf(live).nextStartedActivity
        assertEquals(CourseStudyActivity::class.java.name, opened.component?.className)
        // The study page is built from the intent the card started and waited on until its title
        // matches the card's.
        val study = Robolectric.buildActivity(CourseStudyActivity::class.java, opened).setup().get()
        waitOnMain { study.findViewById<TextView>(R.id.course_kc_title).text.toString().takeIf { it == "雅思7分全程班" } }
    }

    @Test
    fun presetCommentsJoinTheChat() {
        val live = join()
        // Waits for the preset comments to load before the teacher's message.
        waitOnMain { ViewModelProvider(live).get(RoomResourceViewModel::class.java).preSetCommend }
        teacher("custom") { addProperty("message", "live://comments/append?type=1&id=C1") }
        val comment = waitOnMain { chats(live).find { it.content == "老师讲得真清楚" } }
        assertEquals("小明", comment.userName)
        // type 2: the comments are fetched from the room and join one after another
        teacher("custom") { addProperty("message", "live://comments/append?type=2&id=C2") }
        assertEquals("小红", waitOnMain { chats(live).find { it.content == "听懂了" } }.userName)
        // Right after the first type-2 comment shows, the next is not there yet; idleFor moves the
        // clock 200 ms an attempt until it joins.
        assertTrue(chats(live).none { it.content == "这个词记住了" })
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); chats(live).find { it.content == "这个词记住了" } }
    }

    @Test
    fun anAnnouncementIsShownAndAKickOutClosesTheRoom() {
        val live = join()
        teacher("announcement") { addProperty("removed", false); addProperty("message", "今晚8点加课") }
        // shownDialog is read with no wait after the event; the announcement text must be in the
        // dialog's message view.
        assertTrue(shownDialog().findViewById<TextView>(android.R.id.message).text.contains("今晚8点加课"))

        teacher("kickOut") { addProperty("kickType", 1) }
        // takeIf turns false into null, so the wait lasts until the activity is finishing.
        waitOnMain { live.isFinishing.takeIf { it } }
    }

    /** Leaves the room after [watchedMillis] of the lesson; answers the page that opened, if any. */
    private fun leaveAfter(watchedMillis: Long): android.content.Intent? {
        val live = join()
        // questionnaireHelper, questionaire and durationMillis are private fields reached by
        // reflection by name.
        val helper = LiveActivity::class.java.getDeclaredField("questionnaireHelper").apply { isAccessible = true }.get(live)
        // The watched time is set only once the helper holds a questionnaire.
        waitOnMain { LiveQuestionnaireHelper::class.java.getDeclaredField("questionaire").apply { isAccessible = true }.get(helper) }
        // Overwriting durationMillis sets the time watched without letting the clock run.
        LiveQuestionnaireHelper::class.java.getDeclaredField("durationMillis").apply { isAccessible = true }.setLong(helper, watchedMillis)
        @Suppress("DEPRECATION")
        live.onBackPressed()
        // null when leaving starts no activity.
        return shadowOf(live).nextStartedActivity
    }

    @Test
    fun theQuestionnaireOpensOnceAfterAMinuteWatched() {
        assertEquals(null, leaveAfter(30_000))
        val page = leaveAfter(61_000)!!
        assertTrue(page.toUri(0).contains("questionnaire"))
        assertEquals(null, leaveAfter(61_000))
    }
}
