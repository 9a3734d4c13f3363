package com.galdefen.lib.video.vodcourse

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdefen.android.browser.LandscapeBrowserActivity
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.business.course.CourseComponent
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.business.course.rows
import com.galdefen.android.framework.user.User
import com.galdefen.android.order.OrderBackend
import com.galdefen.lib.video.vod.R
import com.galdefen.lib.video.videoPoint.PBDotModel
import com.galdefen.lib.video.videoPoint.VideoPointList
import com.galdefen.lib.video.vod.cvplayer.popup.SmallSeekPopWindow
import com.galdefen.lib.video.videoPoint.VideoPointEditorMenu
import com.galdefen.lib.video.videoPoint.VideoPointMenu
import com.galdefen.lib.video.videoPoint.guide.VideoPointGuideFragment
import com.galdefen.recite.shownDialog
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.tap
import com.galdefen.lib.video.closeTheQuestion
import com.galdefen.lib.video.tapOnThePlayer
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL
import java.net.URLDecoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FramedTextureViewShadow::class])
class VodCourseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private val opened = mutableListOf<ActivityController<VodCourseActivity>>()

    @Before
    fun setUp() = freshInstall(app)

    /** Ends the players that the test opened, so that none hears the next test's events (EventBus) or reports for its user. */
    @After
    fun tearDown() = opened.forEach { it.close() }

    /** Signs in and pays for course 102 (two lessons of 12 s), as the order pages do. */
    private fun buyer(phone: String): User {
        val user = OrderBackend.signIn(app, phone)
        val order = OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思口语冲刺课","courseid":"102","userId":${user.id},"total_amount":"299.00","address":1}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString
        TestBackend.server.markPaid(order)
        return user
    }

    /** Opens the player as the course page does; a user's first lesson shows the video point guide: tap it away. */
    private fun open(courseId: String, lessonId: String, position: Int = 0, passGuide: Boolean = true): VodCourseActivity =
        openController(courseId, lessonId, position, passGuide).get()

    private fun openController(courseId: String, lessonId: String, position: Int = 0, passGuide: Boolean = true): ActivityController<VodCourseActivity> {
        // the course page (an activity) opens it
        val coursePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        VodCourseActivity.start(coursePage, courseId, lessonId, position)
        val controller = Robolectric.buildActivity(VodCourseActivity::class.java, shadowOf(coursePage).nextStartedActivity).setup().also { opened += it }
        if (passGuide) {
            waitFor { controller.get().supportFragmentManager.fragments.filterIsInstance<VideoPointGuideFragment>().firstOrNull()?.maskView }
                .performClick()
        }
        return controller
    }

    private fun VodCourseActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets time pass, 100 ms a step, until [condition] gives a value. */
    private fun <T : Any> until(condition: () -> T?): T = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun watchARecordedLesson() {
        buyer("13800000201")
        val page = open("102", "2001", passGuide = false)
        // the video point guide of a user's first lesson is drawn (its prompt picture decoded), then tapped away
        val guide = waitFor { page.supportFragmentManager.fragments.filterIsInstance<VideoPointGuideFragment>().firstOrNull()?.maskView }
        val screen = app.resources.displayMetrics
        guide.draw(Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)))
        guide.performClick()
        // the lesson's file is read from the stand-in: its length comes from the file
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        assertEquals("第1课 口语话题", page.text(R.id.tv_video_title))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.requestedOrientation)
        idle(3)
        assertEquals("00:03", page.text(R.id.tv_current_time))

        // the timed question (3 s) pops up over the player: closed; pause: the position stands still; play again
        page.closeTheQuestion()
        page.tapOnThePlayer("播放/暂停")
        idle(1)
        val paused = page.text(R.id.tv_current_time)
        idle(2)
        assertEquals(paused, page.text(R.id.tv_current_time))
        page.tapOnThePlayer("播放/暂停")

        // seek with the bar to the middle
        val bar = page.findViewById<SeekBar>(R.id.seek_bar)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = bar.max / 2
        listener.onProgressChanged(bar, bar.max / 2, true)
        listener.onStopTrackingTouch(bar)
        idle(1)
        waitFor { page.text(R.id.tv_current_time).takeIf { it == "00:06" || it == "00:07" } }

        // speed, lock
        page.tapOnThePlayer("x1.0")
        assertEquals("x1.25", page.text(R.id.tv_change_speed))
        page.findViewById<View>(R.id.video_lock_screen).performClick()
        assertTrue(page.findViewById<View>(R.id.video_lock_screen).isActivated)
    }

    /** At the end of a lesson the next one starts after a 5 s countdown; the last one offers to play it again. */
    @Test
    fun theNextLessonStartsAfterTheCountdown() {
        val user = buyer("13800000202")
        val page = open("102", "2001", 9000)
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        until { page.text(R.id.tv_message).takeIf { it == "进入下一课节：第2课 口语表达" } }
        assertEquals("5秒后", page.text(R.id.tv_sec))
        until { page.text(R.id.tv_video_title).takeIf { it == "第2课 口语表达" } }
        assertEquals("2002", page.getLessonId())
        until { page.text(R.id.tv_message).takeIf { it == "太棒了！当前课程已学完！" } }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_retry).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_sec).visibility)
        // the next lesson's watched time is its own (in one span or more, as the reports fall)
        waitFor {
            TestBackend.server.studySpansOf(user.id, "2002").map { span -> span.split("-").map { it.toLong() } }
                .takeIf { spans -> spans.isNotEmpty() && spans.minOf { it[0] } <= 1000 && spans.maxOf { it[1] } >= 11000 }
        }
    }

    /** A pause saves where the lesson stands, and the study page's 继续 goes on from there (without the guide again); at the end it saves 0. */
    @Test
    fun theLessonResumesWhereItWasLeft() {
        val user = buyer("13800000204")
        val page = open("102", "2001")
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        idle(2)
        page.tapOnThePlayer("播放/暂停")
        val saved = waitFor { TestBackend.server.lessonProgressOf(user.id, "2001") }
        assertTrue(saved in 2000L until 12000L)
        page.tapOnThePlayer("返回")
        assertTrue(page.isFinishing)

        // the course's study page, opened as the app opens it: the lesson reads 继续
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComponentLoader.getInstance().get(CourseComponent::class.java).startCourseDeatil(from, "102")
        val study = Robolectric.buildActivity(CourseStudyActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { study.findViewById<RecyclerView>(R.id.course_rlv).rows().firstOrNull()
            ?.takeIf { it.findViewById<TextView>(R.id.button).text.toString() == "继续" } }
            .findViewById<View>(R.id.content_parent).performClick()
        val again = Robolectric.buildActivity(VodCourseActivity::class.java, shadowOf(study).nextStartedActivity).setup().get()
        waitFor { again.text(R.id.tv_duration).takeIf { it == "00:12" } }
        assertEquals("00:%02d".format(saved / 1000), again.text(R.id.tv_current_time))
        // the video point guide is shown once
        assertTrue(again.supportFragmentManager.fragments.none { it is VideoPointGuideFragment })
        until { TestBackend.server.lessonProgressOf(user.id, "2001")?.takeIf { it == 0L } }
    }

    /** The knowledge list merges the teacher's points and the lesson's exercises by time; an exercise opens the practice page, and is done after it. */
    @Test
    fun theKnowledgeListMergesPointsAndExercisesByTime() {
        val user = buyer("13800000205")
        val controller = openController("102", "2001")
        val page = controller.get()
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        page.findViewById<View>(R.id.iv_point).performClick()
        val list = until {
            page.knowledgeListFragment.view?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 3 }
        }
        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals(listOf("话题引入", "口语话题练习", "高分句型"),
            rows.map { (it.findViewById(R.id.tag_name) ?: it.findViewById<TextView>(R.id.answer_title)).text.toString() })
        assertEquals("未完成", rows[1].findViewById<TextView>(R.id.answer_status).text.toString())
        rows[1].performClick()
        val practice = shadowOf(page).nextStartedActivity
        assertEquals(LandscapeBrowserActivity::class.java.name, practice.component?.className)
        assertTrue(URLDecoder.decode(practice.getStringExtra("url"), "utf-8").contains("horizontal/practice?userId=") )
        assertTrue(URLDecoder.decode(practice.getStringExtra("url"), "utf-8").contains("paperNumber=P-2001"))

        // the practice page's part: it hands the exercise's answers to the video service; back on the lesson, it is done
        OrderBackend.post("contact/video/task/submit", """{"code":"C-2001","lessonId":"2001","answers":["A"],"duration":5000}""", user)
        controller.pause().resume()
        until { page.vodViewModel.vodInteractlData.value?.data?.singleOrNull()?.takeIf { it.status == 2 } }
        page.findViewById<View>(R.id.iv_point).performClick()
        until {
            page.knowledgeListFragment.view?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 3 }
                ?.getChildAt(1)?.findViewById<TextView>(R.id.answer_status)?.takeIf { it.text.toString() == "已完成" }
        }
    }

    /** The lesson's timed question pops up at its time; the answer is posted with lesson type 3. */
    @Test
    fun theTimedQuestionIsAnswered() {
        val user = buyer("13800000206")
        val page = open("102", "2001")
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        val board = until { page.supportFragmentManager.findFragmentByTag("answer_board_dialog")?.view }
        assertEquals("Part 1 的回答一般多长？", board.findViewById<TextView>(R.id.title_text).text.toString())
        val options = until {
            board.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.childCount == 3 }
        }
        options.getChildAt(1).performClick()
        val answer = waitFor { TestBackend.server.questionAnswersOf(user.id).firstOrNull() }
        assertEquals(listOf("Q2001-1", "B", "3", "true"),
            listOf("contentCode", "feedbackContent", "lessonType", "right").map { answer[it].asString })
    }

    /** When the page stops, the spans watched since the last report are sent. */
    @Test
    fun theWatchedTimeIsReportedWhenThePageStops() {
        val user = buyer("13800000207")
        val controller = openController("102", "2001")
        val page = controller.get()
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        idle(4)
        controller.pause().stop()
        // one span, from the first second's tick to the fourth
        val (start, end) = waitFor { TestBackend.server.studySpansOf(user.id, "2001").singleOrNull() }.split("-").map { it.toLong() }
        assertTrue(start < 1000 && end in 3900L..4100L)
    }

    /** A course the user has not bought answers A00030: the page offers the sales teacher's WeChat QR code. */
    @Test
    fun aCourseNotBoughtOffersTheTeachersWeChat() {
        OrderBackend.signIn(app, "13800000203")
        val controller = openController("101", "1001", passGuide = false)
        val page = controller.get()
        waitFor { page.findViewById<View>(R.id.join_teacher_wechat_parent).takeIf { it.visibility == View.VISIBLE } }
        page.findViewById<View>(R.id.join_teacher_wechat_button).performClick()
        waitFor { page.supportFragmentManager.findFragmentByTag(QrCodeExplanationDialogFragment.TAG) }
        // the page made again (the system's settings changed): the dialog is made again with it
        controller.recreate()
        waitFor { controller.get().supportFragmentManager.findFragmentByTag(QrCodeExplanationDialogFragment.TAG)?.view }
    }

    private inline fun <reified F : androidx.fragment.app.Fragment> VodCourseActivity.shownFragment(): View =
        until { supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.view }

    /** Marks the video as 很重要 through the point editor. */
    private fun VodCourseActivity.markImportant() {
        window.decorView.tap("添加标记")
        shownFragment<VideoPointEditorMenu>().findViewById<View>(R.id.important_button).performClick()
    }

    /** The point menu lists the teacher's points, which the seek bar marks with the timed question; a tap seeks to one. */
    @Test
    fun thePointMenuListsTheTeachersPoints() {
        buyer("13800000208")
        val page = open("102", "2001")
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        val ticks = until {
            ReflectionHelpers.getField<List<PBDotModel>>(page.findViewById(R.id.seek_bar), "tickList").takeIf { it.size == 3 }
        }
        assertEquals(listOf(2000, 3000, 8000), ticks.map { it.second })

        page.findViewById<View>(R.id.video_point).performClick()
        val menu = page.shownFragment<VideoPointMenu>()
        val teacher = until {
            menu.findViewById<ViewPager>(R.id.video_point_view_pager).findViewById<RecyclerView>(R.id.recycler_view)
                ?.takeIf { it.childCount == 2 }
        }
        assertEquals(listOf("话题引入", "高分句型"), (0 until 2).map { teacher.getChildAt(it).findViewById<TextView>(R.id.tag_name).text.toString() })
        teacher.getChildAt(1).performClick()
        until { page.text(R.id.tv_current_time).takeIf { it == "00:08" } }
    }

    /** Dragging past a lesson's only point names it in the seek popup. */
    @Test
    fun theSeekPopupNamesTheOnlyPointPassed() {
        val popup = SmallSeekPopWindow(Robolectric.buildActivity(Activity::class.java).setup().get())
        popup.setPointData(listOf(VideoPointList.Point("p1", 2000, "", "话题引入")))
        popup.setProgress(12000, 5000)
        assertEquals("话题引入", popup.contentView.findViewById<TextView>(R.id.tv_point_name).text.toString())
    }

    /** A point takes a picture of the video, uploads it, and is added at the position; it shows under 我的标记 and is removed there. */
    @Test
    fun aPointIsAddedWithAPictureAndRemoved() {
        val user = buyer("13800000209")
        val page = open("102", "2002")
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        idle(2)
        page.markImportant()
        val point = waitFor { TestBackend.server.videoPointsOf(user.id).singleOrNull() }
        assertEquals("很重要", point["remark"].asString)
        assertTrue(point["dotTime"].asLong in 2000L..2999L)
        // the picture uploaded is the one taken of the video
        val picture = File(page.externalCacheDir, "todo_video_point").listFiles()!!.single()
        assertTrue(URL(point["picUrl"].asString.replace("https://", "http://")).readBytes().contentEquals(picture.readBytes()))
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "标记成功" } }

        page.findViewById<View>(R.id.video_point).performClick()
        val pager = page.shownFragment<VideoPointMenu>().findViewById<ViewPager>(R.id.video_point_view_pager)
        pager.currentItem = 1
        val mine = until {
            pager.getChildAt(1)?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 1 }
        }
        assertEquals("很重要", mine.getChildAt(0).findViewById<TextView>(R.id.tag_name).text.toString())
        mine.getChildAt(0).findViewById<View>(R.id.delete_button).performClick()
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { TestBackend.server.videoPointsOf(user.id).takeIf { it.isEmpty() } }
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "删除成功" } }
    }

    /** Within 3 s of a point another is refused without a request; after that it is added. */
    @Test
    fun onePointEveryThreeSeconds() {
        val user = buyer("13800000210")
        val page = open("102", "2002")
        waitFor { page.text(R.id.tv_duration).takeIf { it == "00:12" } }
        idle(1)
        page.markImportant()
        waitFor { TestBackend.server.videoPointsOf(user.id).singleOrNull() }
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "标记成功" } }
        page.markImportant()
        assertEquals("不要标记过于频繁哦", ShadowToast.getTextOfLatestToast())
        Thread.sleep(3000)
        page.markImportant()
        assertEquals(2, waitFor { TestBackend.server.videoPointsOf(user.id).takeIf { it.size == 2 } }.size)
    }
}
