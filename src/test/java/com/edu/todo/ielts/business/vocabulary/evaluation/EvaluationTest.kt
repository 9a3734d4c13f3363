/*
 * Exercises the vocabulary evaluation in WordEvaluationActivity against the test backend's word
 * service: the score trend, the 3-2-1 countdown, the adaptive choice test, its report and the
 * paged history. Each test logs in a new random 137 number and makes sure VocabularyConfig is
 * loaded. Tests can put past results straight onto the server with keepResult, which creates a
 * test and commits per-level answers as JSON. The activity's controller is kept for tearDown, and
 * the screen shown is read as the navigation host's primary navigation fragment. Answers are given
 * by clicking the option tagged with the chosen content, and waitFor advances the main looper
 * while it polls, so timers and transitions run.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.app.Application
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.edu.todo.ielts.business.user.serverLogin
import com.edu.todo.ielts.business.vocabulary.ChooseLevelFragment
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.VocabularyConfig
import com.edu.todo.ielts.business.vocabulary.WordListActivity
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTesting
import com.edu.todo.ielts.business.vocabulary.initial.view.InitialTestingFragment
import com.edu.todo.ielts.business.vocabulary.testing.view.ChoiceTestingWidget
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.tap
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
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
import java.time.Duration

/** The vocabulary evaluation on the backend stand-in's word service: trend, adaptive test, report, history. */
@RunWith(RobolectricTestRunner::class)
class EvaluationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var user: User
    /**
     * Set by open(), or directly by a test. It stays null when no evaluation activity was built,
     * which is why tearDown uses safe calls.
     */
    private var controller: ActivityController<WordEvaluationActivity>? = null

    @Before
    fun setUp() {
        freshInstall(app)
        // Eight random digits after 137 give each test its own server user, so earlier results
        // never show in its trend or history.
        user = serverLogin("137${(10_000_000..99_999_999).random()}")
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
        // the word service's settings (10 right go up, 4 to stop), as the application's start asks for them: the
        // first application of the run started before the stand-in did
        if (VocabularyConfig.getConfig() == null) VocabularyConfig.loadConfig()
        // Waits because loadConfig is asynchronous, and the thresholds the tests count on come
        // from this config.
        waitFor { VocabularyConfig.getConfig() }
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theTrendShowsTheLatestScoreAndItsLabelsOpenTheirReports() {
        // The older result has 10 right at 6.0 and 3 wrong at 6.5, which scores 4000. The latest
        // is wrong three times on each of 6.0, 5.5 and 5.0, which scores 2500.
        val older = keepResult(mapOf("6.0" to List(10) { true }, "6.5" to List(3) { false }))
        val latest = keepResult(mapOf("6.0" to List(3) { false }, "5.5" to List(3) { false }, "5.0" to List(3) { false }))
        val trend = open()
        // The score reads "--" until the trend has loaded; the latest result's 2500 is expected.
        assertEquals("2500", waitFor { trend.view?.findViewById<TextView>(R.id.score)?.text?.toString()?.takeIf { it != "--" } })
        assertEquals(View.GONE, trend.requireView().findViewById<View>(R.id.no_history_text).visibility)

        // One chart child per kept result, oldest first.
        val chart = waitFor { trend.requireView().findViewById<ScoreTrendChart>(R.id.score_trend_chart).takeIf { it.childCount == 2 } }
        val (first, second) = (0..1).map { chart.getChildAt(it) as android.view.ViewGroup }
        assertEquals("4000", (first.getChildAt(0) as TextView).text.toString())
        assertEquals("2500", (second.getChildAt(0) as TextView).text.toString())
        // The label under a point is the date part of the result's end_at, the text before its
        // space.
        assertEquals(latest["end_at"].asString.substringBefore(" "), (second.getChildAt(1) as TextView).text.toString())
        // A smaller top means higher on screen, so the 4000 point sits above the 2500 one.
        assertTrue("the larger vocabulary stands higher", first.top < second.top)

        first.performClick()
        val report = waitFor { current() as? EvaluationReportFragment }
        // The report learns which result to show from its "id" argument.
        assertEquals(older["id"].asString, report.requireArguments().getString("id"))
    }

    @Test
    fun anEvaluationRunsFromTheCountdownToItsReport() {
        val trend = open()
        // A new user has no history, so the no-history text shows once the trend has loaded.
        waitFor { trend.view?.findViewById<View>(R.id.no_history_text)?.takeIf { it.visibility == View.VISIBLE } }
        trend.requireView().findViewById<View>(R.id.start_evaluation).performClick()
        // Runs the navigation now instead of on a later looper turn, so the next line sees the
        // prepare screen.
        navHost().childFragmentManager.executePendingTransactions()
        val prepare = current() as PrepareEvaluationFragment
        // The countdown begins on its "3" image.
        assertEquals(R.drawable.vo_prepare_3, shadowOf(prepare.requireView().findViewById<ImageView>(R.id.number_image).drawable).createdFromResId)

        val evaluation = afterCountdown()
        assertEquals("hypothesis", word(evaluation))
        // every answer right: 10 a level (the threshold) from 6.0 up to 7.5, then the test is submitted
        repeat(40) { answer(evaluation, true) }
        // Forty right answers, ten per level from 6.0 to 7.5, end the test and replace it with its
        // report.
        val report = waitFor { current() as? EvaluationReportFragment }
        val sent = TestBackend.server.lastEvaluationCommit()!!
        // The committed results hold exactly the four levels visited, in order.
        assertEquals(listOf("6.0", "6.5", "7.0", "7.5"), sent["results"].asJsonObject.keySet().toList())
        assertEquals(report.requireArguments().getString("id"), sent["test_id"].asString)
        assertEquals("5500", waitFor { report.view?.findViewById<TextView>(R.id.score)?.text?.toString()?.takeIf { it.isNotEmpty() } })

        // the report replaced the test: back is the trend, which took the new result
        controller!!.get().onBackPressed()
        // Back from the report lands on the trend, which reloads and now shows the new 5500.
        val again = waitFor { current() as? EvaluationTrendFragment }
        assertEquals("5500", waitFor { again.view?.findViewById<TextView>(R.id.score)?.text?.toString()?.takeIf { it != "--" } })
    }

    @Test
    fun theReportShowsTheEstimateAndLearningStartsAtTheRecommendedLevel() {
        // Sixty-five seconds of duration, shown as "1.5" below.
        keepResult(mapOf("6.0" to List(10) { true }, "6.5" to List(3) { false }), duration = 65)
        val report = openLatestReport()
        val view = report.requireView()
        assertEquals("4000", view.findViewById<TextView>(R.id.score).text.toString())
        // Only the date's shape is checked, since it is the day the result was kept.
        assertTrue(Regex("""\d{4}-\d{2}-\d{2}""").matches(view.findViewById<TextView>(R.id.date).text))
        assertEquals("1.5", view.findViewById<TextView>(R.id.duration).text.toString())
        assertEquals("6.5分词汇", view.findViewById<TextView>(R.id.tvSuggestLevel).text.toString())
        assertEquals("每天50词，约30天", view.findViewById<TextView>(R.id.tvSuggestDuration).text.toString())
        assertEquals("先看单词卡，再做练习", view.findViewById<TextView>(R.id.tvSuggestMethod).text.toString())
        // level 6.0: the fourth stage of the scale is the highlighted one
        val primary = app.getColor(R.color.colorPrimary)
        val stages = (view.findViewById<android.view.ViewGroup>(R.id.stage_parent)).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
        // Only the fourth stage, index 3, has the primary colour as its background.
        assertEquals(listOf(3), stages.indices.filter { (stages[it].background as GradientDrawable).color?.defaultColor == primary })

        view.findViewById<View>(R.id.learn_right_now).performClick()
        val sets = shadowOf(app).nextStartedActivity
        assertEquals(WordListActivity::class.java.name, sets.component!!.className)
        // Learning starts at 6.5, the suggested level, not at 6.0 where the test ended.
        assertEquals("6.5", sets.getStringExtra("score"))
        assertEquals(1, sets.getIntExtra("dict_id", 0))

        // the home's levels card opens at the level that the latest test reached, 6.0: its third page
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val levels = ChooseLevelFragment.newInstance("", "")
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, levels).commitNow()
        // The pages run 5.0, 5.5, 6.0 and on, so 6.0 is the third page, index 2.
        assertEquals(2, waitFor { levels.view?.findViewById<ViewPager>(R.id.levelViewPager)?.takeIf { it.adapter?.count == 6 } }.currentItem)
    }

    @Test
    fun theHistoryPagesThroughThePastTestsAndOpensTheirReports() {
        // For results 1 to 21 the right count at 6.0 is it % 11: 1 to 10, then 0, then 1 to 10
        // again, each followed by 3 wrong. kept[0] is the oldest.
        val kept = (1..21).map { keepResult(mapOf("6.0" to List(it % 11) { true } + List(3) { false })) }
        val trend = open()
        waitFor { trend.view?.findViewById<TextView>(R.id.score)?.text?.takeIf { it != "--" } }
        trend.requireView().findViewById<View>(R.id.look_history).performClick()
        val history = waitFor { current() as? EvaluationHistoryFragment }
        // The first page of history holds 20 of the 21 results.
        val list = waitFor { history.view?.findViewById<RecyclerView>(R.id.words_list)?.takeIf { it.adapter?.itemCount == 20 } }
        assertEquals(View.VISIBLE, history.requireView().findViewById<View>(R.id.test_again_btn).visibility)

        // pulled up at the end of the list: the next page
        list.scrollToPosition(19)
        // Idling after the scroll lets the list settle at its end before the pull.
        idle(100)
        // An upward drag at the end of the list loads the next page, which brings in the 21st
        // result.
        pull(history.requireView().findViewById(R.id.refresh_layout), up = true)
        waitFor { list.adapter?.itemCount?.takeIf { it == 21 } }
        list.scrollToPosition(20)
        idle(100)
        // Position 20, the last one, is the oldest result, the first that was kept.
        val oldest = list.findViewHolderForAdapterPosition(20)!!.itemView
        assertTrue(oldest.findViewById<TextView>(R.id.vocabulary_tv).text.startsWith("掌握词汇量：" + kept[0]["vocabulary"].asString))
        assertEquals(kept[0]["level"].asString, oldest.findViewById<TextView>(R.id.tvLevel).text.toString())

        oldest.performClick()
        val report = waitFor { current() as? EvaluationReportFragment }
        assertEquals(kept[0]["id"].asString, report.requireArguments().getString("id"))
        // Back from a report opened in the history returns to the history.
        controller!!.get().onBackPressed()
        waitFor { current() as? EvaluationHistoryFragment }.requireView().findViewById<View>(R.id.test_again_btn).performClick()
        // Runs the navigation now, so the prepare screen is current when checked.
        navHost().childFragmentManager.executePendingTransactions()
        assertTrue(current() is PrepareEvaluationFragment)
    }

    @Test
    fun theHistoryOpensOnItsOwnInTheEvaluationsActivity() {
        keepResult(mapOf("6.0" to List(3) { false }))
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // start() only asks for WordEvaluationActivity to start. The controller is built from the
        // intent it left on the caller.
        EvaluationHistoryFragment.start(from)
        controller = Robolectric.buildActivity(WordEvaluationActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val history = waitFor { current() as? EvaluationHistoryFragment }
        waitFor { history.view?.findViewById<RecyclerView>(R.id.words_list)?.takeIf { it.adapter?.itemCount == 1 } }
        // the only page there: back leaves for the caller
        assertEquals(0, navHost().childFragmentManager.backStackEntryCount)
    }

    @Test
    fun aLevelIsPassedAfterTheThresholdAndFailingAboveItEndsTheTest() {
        val evaluation = startEvaluation()
        // Ten right answers reach the config's threshold and move the test up a level.
        repeat(10) { answer(evaluation, true) }
        // 10 right (the service's threshold, not the default 12) move up although 6.0 has 12 words
        assertEquals("accumulate", word(evaluation))
        // having gone up, the test does not go down again: three wrong answers end it
        repeat(3) { answer(evaluation, false) }
        val report = waitFor { current() as? EvaluationReportFragment }
        val results = TestBackend.server.lastEvaluationCommit()!!["results"].asJsonObject
        // The committed answers keep the per-level split: ten right at 6.0 and three wrong at 6.5.
        assertEquals(List(10) { true }, results["6.0"].asJsonArray.map { it.asBoolean })
        assertEquals(List(3) { false }, results["6.5"].asJsonArray.map { it.asBoolean })
        // 10 right at 6.0 and 3 wrong at 6.5 score 4000, the same as the kept result in the trend
        // test.
        assertEquals("4000", waitFor { report.view?.findViewById<TextView>(R.id.score)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun threeWrongAnswersGoDownALevelAndTheLowestLevelEndsTheTest() {
        val evaluation = startEvaluation()
        // One right answer, then three wrong, moves down from 6.0 to 5.5, whose word is efficient.
        answer(evaluation, true)
        repeat(3) { answer(evaluation, false) }
        assertEquals("efficient", word(evaluation))
        repeat(3) { answer(evaluation, false) }
        assertEquals("abandon", word(evaluation))
        // Three more wrong at 5.0, the lowest level, end the test instead of moving down again.
        repeat(3) { answer(evaluation, false) }
        waitFor { current() as? EvaluationReportFragment }
        val results = TestBackend.server.lastEvaluationCommit()!!["results"].asJsonObject
        assertEquals(listOf(true, false, false, false), results["6.0"].asJsonArray.map { it.asBoolean })
        assertEquals(List(3) { false }, results["5.5"].asJsonArray.map { it.asBoolean })
        assertEquals(List(3) { false }, results["5.0"].asJsonArray.map { it.asBoolean })
    }

    @Test
    fun aQuestionLeftSixSecondsIsNotKnownAndLeavingAsksFirst() {
        val evaluation = startEvaluation()
        // Wall-clock start, because the question's timer runs on real time rather than the looper
        // clock.
        val shown = System.currentTimeMillis()
        // no answer: after 6 s (the question's timer runs on the wall clock) it takes "不认识", a wrong answer
        waitFor(15_000) { word(evaluation).takeIf { it != "hypothesis" } }
        // The timed-out question counted as the first wrong answer, and the test moved on to the
        // next word.
        assertEquals("implement", word(evaluation))
        assertTrue(System.currentTimeMillis() - shown >= 6_000)
        repeat(2) { answer(evaluation, false) }
        // The two wrong answers below make three in all, so the test drops a level, to efficient.
        assertEquals("efficient", word(evaluation))

        controller!!.get().window.decorView.tap("返回")
        // The back button asks first. The left choice keeps the test running.
        shownDialog().findViewById<View>(R.id.tvLeft).performClick()
        assertTrue(current() is EvaluationFragment)
        controller!!.get().onBackPressed()
        // System back asks the same question. The right choice leaves the test.
        shownDialog().findViewById<View>(R.id.tvRight).performClick()
        val trend = waitFor { current() as? EvaluationTrendFragment }
        // The trend still shows no history, so the abandoned test was not recorded as a result.
        assertEquals(View.VISIBLE, trend.requireView().findViewById<View>(R.id.no_history_text).visibility)
    }

    /** Opens the evaluation as the home tab's vocabulary button does, and gives its first screen, the trend. */
    private fun open(): EvaluationTrendFragment {
        // An intent with no extras opens on the trend.
        controller = Robolectric.buildActivity(WordEvaluationActivity::class.java, Intent(app, WordEvaluationActivity::class.java)).setup()
        return waitFor { current() as? EvaluationTrendFragment }
    }

    private fun startEvaluation(): EvaluationFragment {
        val trend = open()
        waitFor { trend.view?.findViewById<View>(R.id.no_history_text)?.takeIf { it.visibility == View.VISIBLE } }
        trend.requireView().findViewById<View>(R.id.start_evaluation).performClick()
        return afterCountdown()
    }

    /** Lets the 3-2-1 run out and waits for the test's first question. */
    private fun afterCountdown(): EvaluationFragment {
        // 3100 ms of looper time covers the three steps of the countdown.
        idle(3_100)
        val evaluation = waitFor { current() as? EvaluationFragment }
        // The question fragment's view must exist before answers are clicked.
        waitFor { question(evaluation)?.view }
        return evaluation
    }

    private fun openLatestReport(): EvaluationReportFragment {
        val trend = open()
        val chart = waitFor { trend.view?.findViewById<ScoreTrendChart>(R.id.score_trend_chart)?.takeIf { it.childCount > 0 } }
        // The last child is the latest result.
        chart.getChildAt(chart.childCount - 1).performClick()
        val report = waitFor { current() as? EvaluationReportFragment }
        waitFor { report.view?.findViewById<TextView>(R.id.score)?.text?.takeIf { it.isNotEmpty() } }
        return report
    }

    private fun navHost() = controller!!.get().supportFragmentManager.findFragmentById(R.id.vo_evaluation_nav_host) as NavHostFragment

    /**
     * The primary navigation fragment is the screen currently shown in the evaluation's nav host.
     */
    private fun current(): Fragment? = navHost().childFragmentManager.primaryNavigationFragment

    /**
     * Questions live in the evaluation's own child fragment manager, inside its fragment222
     * container.
     */
    private fun question(evaluation: EvaluationFragment) =
        evaluation.childFragmentManager.findFragmentById(R.id.fragment222) as? InitialTestingFragment

    private fun word(evaluation: EvaluationFragment) =
        question(evaluation)!!.requireView().findViewById<TextView>(R.id.testing_word_tv).text.toString()

    /** Picks the right meaning, or a wrong one, of the question shown, and waits for what follows. */
    private fun answer(evaluation: EvaluationFragment, right: Boolean) {
        val question = waitFor { question(evaluation)?.takeIf { it.view != null } }
        // The option comes from the question's own testing argument. Matching isRight gives a
        // right or a real wrong meaning, and the "不认识" option is never picked, even for a wrong
        // answer.
        val choice = question.requireArguments().getParcelable<InitialTesting>("testing")!!.choiceItems
            .first { it.isRight == right && it.content != "不认识" }
        question.requireView().findViewById<ChoiceTestingWidget>(R.id.choice_widget).findViewWithTag<View>(choice.content).performClick()
        // Idles 450 ms so that the move to the next question runs before the next answer.
        idle(450)
    }

    /** A drag over [view], upwards or downwards. */
    private fun pull(view: View, up: Boolean) {
        // Moving up means going from y 300 down to y 50.
        val (from, to) = if (up) 300f to 50f else 50f to 300f
        // Down, move and up share one timestamp and x 100, making a single straight drag.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
    }

    private val client = OkHttpClient()

    /** A test taken and submitted on the word service as the app does it, with these answers; gives its report. */
    private fun keepResult(results: Map<String, List<Boolean>>, duration: Int = 90): JsonObject {
        // Creating a test takes an empty JSON body; only the new test's id is used.
        val id = call("api/wd/tests", "")["id"].asInt
        val body = JsonObject().apply {
            addProperty("test_id", id)
            // Gson turns each level's booleans into a JSON array under that level's key.
            add("results", JsonObject().apply { results.forEach { (level, answers) -> add(level, com.google.gson.Gson().toJsonTree(answers)) } })
            addProperty("duration", duration)
        }
        // The commit's data object carries what the tests read back: id, vocabulary, level and
        // end_at.
        return call("api/wd/v2/tests/$id/commit", body.toString())
    }

    /**
     * Every call POSTs JSON with the user's sign as token and gives the data object of the reply.
     */
    private fun call(path: String, json: String): JsonObject = client.newCall(
        Request.Builder().url(TestBackend.server.baseUrl() + path).header("token", user.sign)
            .post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Like TestSupport's waitFor, letting the main looper's clock run (delayed posts, animations). */
    private fun <T : Any> waitFor(timeoutMillis: Long = 10_000, condition: () -> T?): T =
        com.galdefen.recite.waitFor(timeoutMillis) {
            // Each poll advances the looper clock by 50 ms. With the default 10 s timeout, only
            // the 15 s wait above is extended.
            idle(50)
            condition()
        }
}
