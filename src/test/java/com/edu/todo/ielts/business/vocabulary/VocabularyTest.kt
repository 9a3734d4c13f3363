/*
 * Exercises the vocabulary screens under Robolectric against the test backend's word service:
 * level pages, set lists, word-card lessons, group tests, the set result, the word book and the
 * filter. Each test signs in a new random 139 number, both on the server and in UserManager, and
 * clears the SPUtils preferences. Activities are either launched through launch(), which records
 * their controllers for tearDown, or only checked as intents read off the application's
 * started-activity queue. The VocabularyHelper singleton carries the chosen level and set between
 * screens, and openSet fills it before starting a lesson. Server-side counts are read directly
 * over HTTP by overview(), and waitFor advances the main looper while it polls.
 */
package com.edu.todo.ielts.business.vocabulary

import com.edu.todo.ielts.business.user.serverLogin
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.edu.todo.ielts.business.vocabulary.lesson.view.LessonActivity
import com.edu.todo.ielts.business.vocabulary.lesson.view.WordCardFragment
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing
import com.edu.todo.ielts.business.vocabulary.testing.view.ChoiceTestingFragment
import com.edu.todo.ielts.business.vocabulary.testing.view.ChoiceTestingWidget
import com.edu.todo.ielts.business.vocabulary.testing.view.TestingActivity
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.tap
import com.galdefen.recite.freshInstall
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The vocabulary part on the backend stand-in's word service: levels, sets, word cards, tests, results, word book. */
@RunWith(RobolectricTestRunner::class)
class VocabularyTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var user: User

    /**
     * Holds the controller of every activity built by launch(), in launch order, for tearDown.
     */
    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts [cls] as the system would; it is destroyed after the test, so that it stops hearing the bus. */
    private fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { launched += it }.setup().get()

    @After
    fun tearDown() {
        // The list is walked in reverse, so the activity launched last is destroyed first; a
        // TestingActivity goes before the LessonActivity it came from.
        launched.asReversed().forEach { it.pause().stop().destroy() }
    }

    @Before
    fun setUp() {
        freshInstall(app)
        // utilcode keeps its SharedPreferences object across applications: the last test's progress and filters
        SPUtils.getInstance().clear()
        // Eight random digits after 139 make an eleven-digit number. A new server user in each
        // test keeps this test's favourites and wrong words out of any other test's overview
        // counts.
        user = signIn("139${(10_000_000..99_999_999).random()}")
    }

    @Test
    fun theHomeTabsLevelsShowProgressAndOpenALevelsSets() {
        val host = launch(AppCompatActivity::class.java)
        val levels = ChooseLevelFragment.newInstance("", "")
        // commitNow attaches the fragment synchronously, so its view exists for the waits below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, levels).commitNow()

        waitFor { levels.requireView().findViewById<ViewPager>(R.id.levelViewPager).adapter?.takeIf { it.count == 6 } }
        // The first of the six pages is the 5.0 level, as the next assertion expects.
        val page = waitFor { levels.viewPagerAdapter.getItem(0).view }
        assertEquals("5.0", page.findViewById<TextView>(R.id.levelTv).text.toString())
        assertEquals("24 ", page.findViewById<TextView>(R.id.totalWordCount).text.toString())
        assertEquals("练习正确率:0%", page.findViewById<TextView>(R.id.accuracy).text.toString())

        // The button is clicked only after the advanced looper has laid it out with a nonzero
        // size.
        waitFor { page.findText("开始练习")?.takeIf { it.width > 0 && it.height > 0 } }
        page.findViewById<View>(R.id.startLearn).performClick()
        // WordListActivity is not launched; the test only checks that its intent carries the
        // level's score and dictionary id.
        val sets = shadowOf(app).nextStartedActivity
        assertEquals(WordListActivity::class.java.name, sets.component!!.className)
        assertEquals("5.0", sets.getStringExtra("score"))
        assertEquals(1, sets.getIntExtra("dict_id", 0))
    }

    @Test
    fun aLevelsSetsListTheirWordsAndOpenTheWordCards() {
        // Same extras as the level page sends in the previous test.
        val activity = launch(WordListActivity::class.java,
            Intent(app, WordListActivity::class.java).putExtra("score", "5.0").putExtra("dict_id", 1))
        assertEquals("5.0分词汇", activity.findViewById<TextView>(R.id.pageTitle).text.toString())
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.childCount == 2 } }
        assertEquals("Set 2", list.getChildAt(1).findViewById<TextView>(R.id.setName).text.toString())

        // Clicking the second row sets the current part and index 1 on VocabularyHelper before it
        // starts LessonActivity.
        list.getChildAt(1).performClick()
        assertEquals(LessonActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("Set 2", VocabularyHelper.get().currentPart.display_name)
        assertEquals(1, VocabularyHelper.get().partIndex)
    }

    @Test
    fun wordCardsComeInGroupsOfTenAreStarredAndOpenTheGroupsTest() {
        val lesson = openSet(0)
        // With twelve words cut into groups of ten, set 1 has two groups, 10 and 2, and the title
        // shows the first.
        assertEquals("SET1  1/2组", lesson.findViewById<TextView>(R.id.pageTitle).text.toString())
        val first = waitFor { (lesson.mCardPageAdapter.getItem(0) as WordCardFragment).view }
        assertEquals("abandon", first.findViewById<TextView>(R.id.word_tv).text.toString())

        // Starring is sent to the server asynchronously, so the next line polls the server's count
        // until it reaches 1.
        first.tap("收藏")
        waitFor { overview("5.0")["favorited_count"].asInt.takeIf { it == 1 } }

        lesson.findViewById<View>(R.id.test_btn).performClick()
        val test = shadowOf(app).nextStartedActivity
        assertEquals(TestingActivity::class.java.name, test.component!!.className)
        val tests = test.getParcelableArrayListExtra<Testing>("tests")!!
        // Ten words in the group, four question types each: 40 questions. The first word's four
        // come first, in type order 1 to 4.
        assertEquals(40, tests.size)
        assertEquals(listOf(1, 2, 3, 4), tests.take(4).map { it.type })
        // The extra defaults to true here, so false can only come from the intent: group 1 is not
        // the last.
        assertFalse(test.getBooleanExtra("isLastGroup", true))
    }

    @Test
    fun bothGroupsTestedEndInTheSetsResultWithTheWrongWordsAndTheWordBook() {
        val lesson = openSet(0)
        // group 1, two seconds long: every answer right but abandon's spelling
        answerGroup(lesson, 2100) { it.word != "abandon" || it.type != 1 }
        // Committing group 1 moves the same lesson on to group 2; no new activity is started for
        // it.
        waitFor { lesson.findViewById<TextView>(R.id.pageTitle).text.toString().takeIf { it == "SET1  2/2组" } }
        // group 2 (2 words) is the last: its commit ends the set
        val result = answerGroup(lesson) { true }
        assertEquals(PartCompleteActivity::class.java.name, result.component!!.className)

        val complete = launch(PartCompleteActivity::class.java, result)
        // Counted per word, not per question. Group 1 gives 9 words right and abandon wrong; group
        // 2 gives 2 right. That makes 11 right, 1 wrong and 12 words.
        assertEquals("11", complete.findViewById<TextView>(R.id.tvRight).text.toString())
        assertEquals("1", complete.findViewById<TextView>(R.id.tvWrong).text.toString())
        assertEquals("12", complete.findViewById<TextView>(R.id.wordCount).text.toString())
        assertEquals("5.0-Set 1", complete.findViewById<TextView>(R.id.learnRange).text.toString())
        // the set's time: both groups'
        assertTrue(complete.findViewById<TextView>(R.id.learnTime).text.toString() >= "00:02")

        // The server's wrong count is 1, matching the single word that had a wrong answer.
        assertEquals(1, overview("5.0")["wrong_count"].asInt)
        val book = launch(WordBookActivity::class.java)
        val all = waitFor { book.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 10 } }
        assertEquals("abandon", all.getChildAt(0).findViewById<TextView>(R.id.tvWord).text.toString())

        // retrying the wrong words shows just those
        complete.findViewById<ViewPager>(R.id.pager).currentItem = 1
        // The retry button sits on the pager's second page, which the line above selects.
        complete.findViewById<View>(R.id.tvRetry).performClick()
        val retry = launch(LessonActivity::class.java, shadowOf(app).nextStartedActivity)
        waitFor { retry.findViewById<TextView>(R.id.pageTitle).text.toString().takeIf { it == "SET1  1/1组" } }
        // The retry lesson holds a single card, abandon, the only wrong word.
        assertEquals(1, retry.mCardPageAdapter.count)
        val card = waitFor { (retry.mCardPageAdapter.getItem(0) as WordCardFragment).view }
        assertEquals("abandon", card.findViewById<TextView>(R.id.word_tv).text.toString())
    }

    @Test
    fun aGroupsScoreCountsRightAndWrongAnswersAndAHalfDoneTestResumes() {
        // The test intent is kept so that the resume below can start a second TestingActivity from
        // the very same extras.
        val tests = openSet(0).let { lesson ->
            lesson.findViewById<View>(R.id.test_btn).performClick()
            shadowOf(app).nextStartedActivity
        }
        val testing = launch(TestingActivity::class.java, tests)
        // a spelling right, a speaking score of 60 (not above 60: wrong), a choice wrong, a fill right
        listOf<Any>(true, 60, false, true).forEachIndexed { index, it ->
            if (index == 1) {
                // the speaking question's sentence hides and shows again
                val translation = waitFor { testing.findViewById<View>(R.id.translate_tv)?.takeIf { view -> view.isShown } }
                // Tapping the same label twice hides the translation and then shows it again.
                testing.window.decorView.tap("原句")
                assertEquals(View.INVISIBLE, translation.visibility)
                testing.window.decorView.tap("原句")
                assertEquals(View.VISIBLE, translation.visibility)
            }
            if (index == 2) {
                // the choice question shows no 确定 before a choice, nor which option is right
                val widget = waitFor { testing.findViewById<ChoiceTestingWidget>(R.id.choice_widget)?.takeIf { widget -> widget.isShown } }
                assertFalse(testing.window.decorView.findText("确定")?.isShown ?: false)
                // Before anything is chosen, every option has the same background colour, so the
                // set of colours has size 1.
                assertEquals(1, options(widget).map(::colour).toSet().size)
            }
            // submitAnswer takes either a Boolean for right or wrong, or an Int speaking score;
            // the 60 at index 1 counts as wrong.
            testing.submitAnswer(it)
            testing.showNextTesting()
        }
        // After four answers the bar points at question 5 of 40. Spelling and fill were right,
        // speaking and choice wrong: 2 and 2.
        assertEquals("5/40", testing.findViewById<TextView>(R.id.tv_bar).text.toString())
        assertEquals("2", testing.findViewById<TextView>(R.id.tvRight).text.toString())
        assertEquals("2", testing.findViewById<TextView>(R.id.tvWrong).text.toString())
        testing.window.decorView.tap("返回")

        // A new TestingActivity built from the same intent shows the same position and counts
        // without any question being answered again.
        val again = launch(TestingActivity::class.java, tests)
        assertEquals("5/40", again.findViewById<TextView>(R.id.tv_bar).text.toString())
        assertEquals("2", again.findViewById<TextView>(R.id.tvRight).text.toString())
        assertEquals("2", again.findViewById<TextView>(R.id.tvWrong).text.toString())

        // the next word's speaking question, switched to a choice (换成选择题), is answered by its choices
        again.submitAnswer(true)
        // Question 5 (index 4) was answered right just above, making 3 right. Index 5 is the
        // second word's second question, its speaking one.
        again.showNextTesting()
        val speaking = tests.getParcelableArrayListExtra<Testing>("tests")!![5]
        assertEquals(Testing.TYPE_PRONOUNCE, speaking.type)
        // This view on the speaking question replaces it with a ChoiceTestingFragment, which the
        // next wait looks for.
        again.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView().findViewById<View>(R.id.fake_environment_tv).performClick()
        val choices = waitFor {
            (again.supportFragmentManager.findFragmentById(R.id.fragment) as? ChoiceTestingFragment)?.view
                ?.findViewById<ChoiceTestingWidget>(R.id.choice_widget)?.takeIf { it.childCount == 4 }
        }
        // Options are tagged with their content, so tapping the translation picks the right
        // meaning. That adds one to 3: the 4 below.
        choices.tap(speaking.translate)
        assertEquals("4", again.findViewById<TextView>(R.id.tvRight).text.toString())
        // the chosen option shows its colour
        val chosen = choices.findViewWithTag<View>(speaking.translate)
        // The chosen option is found by the same tag, and its colour must differ from that of
        // every other option.
        assertTrue(options(choices).filter { it !== chosen }.all { colour(it) != colour(chosen) })
    }

    @Test
    fun theFilterNeedsOneChoiceAndItsChoiceReloadsTheCards() {
        val lesson = openSet(0)
        waitFor { (lesson.mCardPageAdapter.getItem(0) as WordCardFragment).view }!!.tap("收藏")
        waitFor { overview("5.0")["favorited_count"].asInt.takeIf { it == 1 } }
        lesson.findViewById<View>(R.id.vocabularyFilter).performClick()
        // The filter is started for a result, so the request intent is taken from the lesson's
        // shadow rather than from the application.
        val request = shadowOf(lesson).nextStartedActivityForResult

        val filter = launch(WordFilterActivity::class.java, request.intent)
        val confirm = filter.findViewById<TextView>(R.id.btnConfirm)
        // With all four switches off, confirm is disabled; turning any single one back on enables
        // it.
        listOf(R.id.swCollect, R.id.swWrong, R.id.swNever, R.id.swRight).forEach { filter.findViewById<Switch>(it).isChecked = false }
        assertFalse(confirm.isEnabled)
        filter.findViewById<Switch>(R.id.swCollect).isChecked = true
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertTrue(filter.isFinishing)

        // Robolectric does not deliver the result by itself, so the filter's result intent is
        // handed to the lesson here.
        shadowOf(lesson).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        // Only the one starred word passes the favourites filter, so the reloaded lesson has one
        // group of one card.
        waitFor { lesson.findViewById<TextView>(R.id.pageTitle).text.toString().takeIf { it == "SET1  1/1组" } }
        assertEquals(1, lesson.mCardPageAdapter.count)
    }

    @Test
    fun goingOnFromTheLastSetSaysSo() {
        VocabularyHelper.get().partList = listOf(WordPart(11, "Set 1"), WordPart(12, "Set 2"))
        // Index 1 of a two-set list makes the current set the last one.
        VocabularyHelper.get().partIndex = 1
        // A result carrying only a time is enough for the complete screen to open.
        val result = com.edu.todo.ielts.business.vocabulary.bean.SubmitResult(time = 30)
        val complete = launch(PartCompleteActivity::class.java,
            Intent(app, PartCompleteActivity::class.java).putExtra("result", result))
        complete.findViewById<View>(R.id.tvGoOn).performClick()
        assertEquals("当前是最后一个Set了！", ShadowToast.getTextOfLatestToast())
        assertTrue(complete.isFinishing)
    }

    /** Opens the level's set at [index] the way its list does, and waits for the cards. */
    private fun openSet(index: Int): LessonActivity {
        // Two sets with ids 11 and 12, shaped as the set list would pass them.
        val parts = listOf(WordPart(11, "Set 1", 12), WordPart(12, "Set 2", 12))
        VocabularyHelper.get().currentDictId = 1
        VocabularyHelper.get().currentPart = parts[index]
        VocabularyHelper.get().partIndex = index
        VocabularyHelper.get().partList = parts
        // Every VocabularyHelper field is set before the launch, because the lesson reads them
        // when it starts.
        VocabularyHelper.get().currentScore = 5f
        // as LessonActivity.startLesson(context, "") starts it from the set list
        val lesson = launch(LessonActivity::class.java,
            Intent(app, LessonActivity::class.java).putExtra("wordIds", ""))
        // The title ends with the group marker only once the cards have loaded and been split into
        // groups.
        waitFor { lesson.findViewById<TextView>(R.id.pageTitle).text.takeIf { it.endsWith("组") } }
        return lesson
    }

    /** Runs the lesson's current group's test, answering each question by [right] after [thinkingMillis]; gives the activity it starts after. */
    private fun answerGroup(lesson: LessonActivity, thinkingMillis: Long = 0, right: (Testing) -> Boolean): Intent {
        lesson.findViewById<View>(R.id.test_btn).performClick()
        // The test screen is taken from the started intent and launched from it, just as the
        // lesson would open it.
        val intent = shadowOf(app).nextStartedActivity
        val tests = intent.getParcelableArrayListExtra<Testing>("tests")!!
        val testing = launch(TestingActivity::class.java, intent)
        // Thread.sleep advances wall-clock time, not the looper's, so it counts toward the time
        // the test measures.
        Thread.sleep(thinkingMillis)
        tests.forEach {
            testing.submitAnswer(right(it))
            testing.showNextTesting()
        }
        // Running 600 ms of the looper clock lets posts delayed after the last answer run before
        // waiting for the finish.
        idle(600)
        waitFor { testing.isFinishing.takeIf { it } }
        // Gives an empty Intent when nothing was started, as after a group that is not the last.
        return shadowOf(app).nextStartedActivity ?: Intent()
    }

    /**
     * Each option is the first child of one of the widget's rows.
     */
    private fun options(widget: ChoiceTestingWidget) = (0 until widget.childCount).map { (widget.getChildAt(it) as ViewGroup).getChildAt(0) }

    /**
     * Reads the colour of the background's current state, which must be a GradientDrawable with a
     * colour set.
     */
    private fun colour(option: View) = (option.background.current as GradientDrawable).color!!.defaultColor

    /**
     * Advances the main looper's clock by millis, running every task that falls due within it.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Like TestSupport's waitFor, letting the main looper's clock run (delayed posts, frames). */
    private fun <T : Any> waitFor(condition: () -> T?): T = com.galdefen.recite.waitFor {
        // Each poll moves the looper clock on by 50 ms, so delayed posts and frames run between
        // checks.
        idle(50)
        condition()
    }

    private val client = OkHttpClient()

    /**
     * GETs the notebook overview for dictionary 1 at the given score, with the user's sign as
     * token. use closes the response after its data object is parsed.
     */
    private fun overview(score: String): JsonObject = client.newCall(
        Request.Builder().url(TestBackend.server.baseUrl() + "api/wd/v2/notebook/overview?dict_id=1&score=$score")
            .header("token", user.sign).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject }

    private fun signIn(phone: String): User {
        // serverLogin creates the user on the server. The local UserManager login below then gives
        // the app the same user and sign.
        val user = serverLogin(phone)
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
        return user
    }
}
