/*
 * Robolectric tests for the course study page of an enrolled user, and for the practice results
 * and records it leads to. Enrolment, payment and answer submission go straight to the backend
 * through OrderBackend.post, and the practice paper is read with OkHttp under the user's token,
 * standing in for the practice web page. Pages are opened by replaying the intents that
 * Robolectric's shadows record, and a PracticeFinishMessage on EventBus is posted, as the practice
 * page would, so the study page refreshes its task. One test binds CourseDetailAdapter to
 * hand-built JSON, with no backend, to cover every lesson and task state.
 */
package com.galdefen.business.course

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.user.User
import com.galdefen.android.order.OrderBackend
import com.galdefen.business.course.courseDetail.CourseDetail
import com.galdefen.business.course.courseDetail.CourseDetailAdapter
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.business.course.practice.PracticeFinishMessage
import com.galdefen.business.course.practice.PracticeRecordActivity
import com.galdefen.business.course.practice.PracticeResultActivity
import com.galdefen.lib.video.live.LiveActivity
import com.galdefen.lib.video.playback.PlaybackActivity
import com.galdefen.lib.video.vodcourse.VodCourseActivity
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CourseStudyTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshInstall(app)

    /** Signs in and enrols in the free course 201, as its intro does. */
    private fun enrolled(phone: String): User = OrderBackend.signIn(app, phone).also {
        // The same request the intro's free enrolment sends, made without opening the intro.
        OrderBackend.post("apply/course", """{"courseId":201,"location":"coursePage"}""", it)
    }

    /** Opens the study page as the app does, through the course component. */
    private fun openStudyPage(courseId: String): CourseStudyActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startCourseDeatil is called by the name it has; the study page is then built from the
        // intent it started.
        ComponentLoader.getInstance().get(CourseComponent::class.java).startCourseDeatil(from, courseId)
        return Robolectric.buildActivity(CourseStudyActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun CourseStudyActivity.rows(): List<View> {
        // The lesson count in the header shows the data has loaded: four lessons for course 201,
        // one for course 102.
        waitFor { window.decorView.findText("（共4节）") ?: window.decorView.findText("（共1节）") }
        return findViewById<RecyclerView>(R.id.course_rlv).rows()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Unlike an immediate read, this polls until the page has started something, since some taps
     * start pages only after a request returns.
     */
    private fun Activity.next(): Intent = waitFor { shadowOf(this).nextStartedActivity }

    /** The practice page's part: it hands the answers to the course service. */
    private fun submit(user: User, code: String, type: Int, answers: String, finished: Boolean = true, paperCode: String = "") =
        OrderBackend.post("course/camp/exercise/answer/submit",
            """{"code":"$code","type":$type,"answers":$answers,"duration":90000,"finished":$finished,"paperCode":"$paperCode"}""", user)

    /** The paper that the practice page shows, as its script reads it. */
    private fun paper(user: User, code: String, type: Int, paperCode: String = ""): JsonObject = JsonParser.parseString(
        OkHttpClient().newCall(Request.Builder().header("token", user.sign)
            .url(TestBackend.server.baseUrl() + "course/camp/exercise/paper?code=$code&type=$type&paperCode=$paperCode").build())
            .execute().body!!.string()).asJsonObject["data"].asJsonObject

    @Test
    fun theStudyPageShowsTheAssistantLessonsByStateAndTasks() {
        enrolled("13800001311")
        val page = openStudyPage("201")
        val rows = page.rows()
        assertEquals("雅思词汇公开课", page.findViewById<TextView>(R.id.course_kc_title).text.toString())
        // the assistant, four lessons, the task
        assertEquals(6, rows.size)
        // The assistant row is numbered 00, then the four lessons and the task follow as 01 to 05.
        assertEquals("00", rows[0].text(R.id.index))
        assertEquals(listOf("01", "02", "03", "04", "05"), rows.drop(1).map { it.text(R.id.index) })
        // replay, live, not started, replay being made: the labels and buttons of each state
        assertEquals(listOf("回看", "观看", "观看", "回看"), rows.subList(1, 5).map { it.text(R.id.button) })
        assertEquals(listOf("", "直播中", "", "回放生成中"), rows.subList(1, 5).map { it.text(R.id.lesson_state) })
        // Only the live lesson, row 2, shows the live animation.
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.living_anim).visibility)
        assertEquals("练习", rows[5].text(R.id.task_btn))
        // the card recommends the lesson on now
        assertEquals("进入教室", page.findViewById<TextView>(R.id.course_tv_jixu).text.toString())
    }

    @Test
    fun aLessonOpensItsPlayer() {
        val user = enrolled("13800001312")
        val page = openStudyPage("201")
        val rows = page.rows()
        // Row 2 is the live lesson, so its player is LiveActivity with liveId 301.
        rows[2].tap("观看")
        page.next().let {
            assertEquals(LiveActivity::class.java.name, it.component?.className)
            assertEquals("301", it.getStringExtra("liveId"))
        }
        rows[1].tap("回看")
        page.next().let {
            assertEquals(PlaybackActivity::class.java.name, it.component?.className)
            assertEquals("2101", it.getStringExtra("lessonId"))
            // Position is read with a default of -1, so 0 shows the replay starts at the beginning
            // rather than the extra being absent.
            assertEquals(0L, it.getLongExtra("position", -1))
        }
        // a recorded lesson of a paid course
        val order = OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思口语冲刺课","courseid":"102","userId":${user.id},"total_amount":"299.00","address":1}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString
        // Marks the order paid on the backend, so course 102 opens as the user's own.
        TestBackend.server.markPaid(order)
        val paid = openStudyPage("102")
        // Course 102 has a single lesson, so rows() finds "（共1节）".
        val lesson = paid.rows()[0]
        assertEquals("视频", lesson.text(R.id.lesson_type))
        lesson.tap("观看")
        paid.next().let {
            assertEquals(VodCourseActivity::class.java.name, it.component?.className)
            assertEquals("2001", it.getStringExtra("lessonId"))
        }
    }

    @Test
    fun aTaskIsPractisedAndItsResultShowsTheAccuracy() {
        val user = enrolled("13800001313")
        val page = openStudyPage("201")
        page.rows()[5].tap("练习")
        // The practice page is a web page opened in BrowserActivity.
        val practice = page.next()
        assertEquals(BrowserActivity::class.java.name, practice.component?.className)
        val url = android.net.Uri.decode(practice.getStringExtra("url"))
        // A new attempt: an empty paperCode and restart=0.
        assertTrue(url, url.endsWith("apph5/static/#/practice/answer/doing?id=T2105&type=2&paperCode=&restart=0"))
        assertEquals(5, paper(user, "T2105", 2)["questions"].asJsonArray.size())
        // three of five right
        val paper = submit(user, "T2105", 2, """["A","B","C","B","A"]""")["data"].asString
        // Posts the message the practice page would send on finishing, so the study page reloads
        // its task.
        EventBus.getDefault().post(PracticeFinishMessage("T2105", 2))
        // rows() lays the list out again on each poll until the task button reads "查看".
        waitFor { page.rows()[5].takeIf { it.text(R.id.task_btn) == "查看" } }.tap("查看")
        val result = Robolectric.buildActivity(PracticeResultActivity::class.java, page.next()).setup().get()
        waitFor { result.window.decorView.findText("客观题共5题，答对3题，用时2min") }
        // Waits until the back button has a size, so the page is laid out before its ring is read.
        waitFor { result.window.decorView.findText("返回")?.takeIf { it.width > 0 && it.height > 0 } }
        assertEquals("练习名称：词汇综合练习-任务练习", result.findViewById<TextView>(R.id.greeting_desc).text.toString())
        // the ring runs up to the accuracy, 60 %
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // currentValue is read by reflection; 3 of 5 right gives 60.
        assertEquals(60, ReflectionHelpers.getField<Int>(result.findViewById<CircleProgressBar>(R.id.circle_progress), "currentValue"))
        assertEquals("当前练习可以申请批改", result.findViewById<TextView>(R.id.correction_desc).text.toString())
        result.window.decorView.tap("申请批改")
        waitFor { result.window.decorView.findText("当前练习已经申请批改，请耐心等待哦") }
        // the analysis of this attempt opens at its first question
        result.window.decorView.tap("查看解析")
        // The analysis opens this attempt, at index 0 and question 1.
        assertTrue(android.net.Uri.decode(result.next().getStringExtra("url")).endsWith("doing?pars=1&id=$paper&type=2&index=0&serialNumber=1"))
    }

    @Test
    fun severalAttemptsOpenTheRecords() {
        val user = enrolled("13800001314")
        // These are the five right answers, so this attempt scores 100 %.
        val done = submit(user, "T2105", 2, """["A","B","C","A","D"]""")["data"].asString
        // finished = false leaves this attempt open.
        val unfinished = submit(user, "T2105", 2, """["A"]""", finished = false)["data"].asString
        val page = openStudyPage("201")
        page.rows()[5].tap("查看")
        val records = Robolectric.buildActivity(PracticeRecordActivity::class.java, page.next()).setup().get()
        waitFor { records.window.decorView.findText("正确率：100%") }
        val list = records.findViewById<RecyclerView>(R.id.practice_recycler).rows()
        // The finished attempt offers "查看", the open one "继续答题".
        assertEquals(listOf("查看", "继续答题"), list.map { it.text(R.id.see_tv) })
        assertEquals(listOf("词汇综合练习 第1次练习", "词汇综合练习 第2次练习"), list.map { it.text(R.id.practice_name) })
        list[1].tap("继续答题")
        val url = android.net.Uri.decode(records.next().getStringExtra("url"))
        // Continuing passes the open attempt's code with restart=0.
        assertTrue(url, url.contains("id=T2105&type=2&paperCode=$unfinished&restart=0"))
        // the page goes on from the answer given, and its end finishes that attempt
        assertEquals(listOf("A"), paper(user, "T2105", 2, unfinished)["answers"].asJsonArray.map { it.asString })
        // Two answers, A and B, are right out of five, which gives the 40 % read below.
        submit(user, "T2105", 2, """["A","B"]""", paperCode = unfinished)
        // The records page is opened afresh from the study page to read the new state.
        page.rows()[5].tap("查看")
        val again = Robolectric.buildActivity(PracticeRecordActivity::class.java, page.next()).setup().get()
        waitFor { again.window.decorView.findText("正确率：40%") }
        assertEquals(listOf("查看", "查看"), again.findViewById<RecyclerView>(R.id.practice_recycler).rows().map { it.text(R.id.see_tv) })
        // The first records page's views still take the tap and start the result for the finished
        // attempt.
        list[0].tap("查看")
        val result = records.next()
        assertEquals(PracticeResultActivity::class.java.name, result.component?.className)
        assertEquals(done, result.getStringExtra("paperCode"))
        // practising again starts a new attempt
        records.window.decorView.tap("重新练习")
        assertTrue(android.net.Uri.decode(records.next().getStringExtra("url")).endsWith("id=T2105&type=2&paperCode=&restart=1"))
    }

    @Test
    fun eachLessonStateHasItsLabelAndButtonAndEachTaskItsState() {
        // No backend here: the adapter is bound to hand-built data.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(page).apply { layoutManager = LinearLayoutManager(page) }
        page.setContentView(list)
        // The task's state decides its label: 1 not open yet, 2 not done, 3 done.
        fun task(state: Int) = """{"code":"T$state","startTime":0,"state":$state}"""
        // Each lesson is wrapped in a type-1 item; before and after default to JSON null, which
        // leaves that task out.
        fun lesson(id: Int, state: Int, before: String = "null", after: String = "null") =
            """{"type":1,"lesson":{"campCode":"C$id","lessonId":$id,"lessonName":"L$id","lessonStartTime":0,"lessonState":$state,
            "timeShow":1,"liveId":1,"studyLast":0,"teacherName":"","viewNode":0,"practiceBefore":$before,"practiceAfter":$after}}"""
        // states 1 to 5 in turn; lesson 3 is the one last learned
        val content = listOf(lesson(1, 1, task(1), task(2)), lesson(2, 2, task(3)), lesson(3, 3), lesson(4, 4), lesson(5, 5))
        // lessonCareId 3 marks lesson 3 as the one last learned, so it shows "继续" and "正在学".
        val detail = Gson().fromJson("""{"lessonCareId":3,"courseName":"课","content":[${content.joinToString(",")}]}""", CourseDetail::class.java)
        list.adapter = CourseDetailAdapter().apply { setData("201", detail) }
        val rows = list.rows()
        // State 1 live, 2 not started, 3 last learned, 4 replay being made, 5 recorded.
        assertEquals(listOf("观看", "观看", "继续", "回看", "观看"), rows.map { it.text(R.id.button) })
        assertEquals(listOf("直播中", "", "正在学", "回放生成中", ""), rows.map { it.text(R.id.lesson_state) })
        // Only state 5 is a video lesson; the rest are live.
        assertEquals(listOf("直播", "直播", "直播", "直播", "视频"), rows.map { it.text(R.id.lesson_type) })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.living_anim).visibility })
        // the tasks before and after a lesson: not open yet, not done, done
        assertTrue(rows[0].text(R.id.before_task_state).startsWith("未开启 | "))
        assertEquals("未完成", rows[0].text(R.id.after_task_state))
        assertEquals("已完成", rows[1].text(R.id.before_task_state))
        // Lesson 2 has no after-task, so that group is hidden.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.after_group).visibility)
        // Lesson 3 has no tasks at all, so the whole task area is hidden.
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.task_parent).visibility)
        // a lesson not started and a replay being made only say so
        rows[1].tap("观看")
        rows[3].tap("回看")
        fun toastShown(text: String) = shadowOf(app).shownToasts.any { it.view?.findText(text) != null }
        assertTrue(toastShown("课程未开始") && toastShown("回放生成中"))
        // Neither tap starts a page.
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun theAccuracyDecidesTheGreetingAndTheKnowledgePoints() {
        val user = enrolled("13800001315")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Submits the answers, opens the result page for that attempt, and waits until its summary
        // shows the paper's question count and the expected number right.
        fun result(answers: String, right: Int, code: String = "T2105", type: Int = 2): PracticeResultActivity {
            PracticeResultActivity.start(from, code, type, submit(user, code, type, answers)["data"].asString)
            val page = Robolectric.buildActivity(PracticeResultActivity::class.java, from.next()).setup().get()
            waitFor { page.window.decorView.findText("客观题共${paper(user, code, type)["questions"].asJsonArray.size()}题，答对${right}题，用时2min") }
            return page
        }
        // all right: every knowledge point counts as mastered
        val full = result("""["A","B","C","A","D"]""", 5)
        assertTrue(full.findViewById<TextView>(R.id.greeting_words).text.endsWith("，真棒，不愧是你"))
        assertEquals("练习知识点", full.findViewById<TextView>(R.id.practice_title).text.toString())
        // 80 %: still praised, but the weak points are listed
        val most = result("""["A","B","C","A","A"]""", 4)
        assertTrue(most.findViewById<TextView>(R.id.greeting_words).text.endsWith("，真棒，不愧是你"))
        assertEquals("薄弱知识点", most.findViewById<TextView>(R.id.practice_title).text.toString())
        // a lesson's practice is scored against its own two questions
        val after = result("""["B","C"]""", 2, "L2101", 1)
        assertEquals("练习知识点", after.findViewById<TextView>(R.id.practice_title).text.toString())
        assertEquals("练习名称：DAY1 词汇入门-课后练习", after.findViewById<TextView>(R.id.greeting_desc).text.toString())
    }
}
