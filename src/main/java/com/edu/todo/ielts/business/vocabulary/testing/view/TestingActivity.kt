/*
 * Runs one segment's vocabulary test. Each question is shown in a fragment, each answer is
 * recorded as a WordResult, and all results are submitted once every question has been answered.
 * Progress is kept in SP under keys built from segmentId: "test-position-" holds the index of the
 * next unanswered question, and "test-history-" holds the answers so far as JSON, so reopening
 * after back resumes at the same question. initData reads the extras, restores history and
 * observes the submit response, then either submits at once or shows the first pending question.
 * The fragment calls submitAnswer and then showNextTesting, and the submit observer clears stored
 * progress and posts bus events before closing.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.edu.todo.ielts.business.vocabulary.BaseActivity
import com.edu.todo.ielts.business.vocabulary.LoadViewUtil
import com.edu.todo.ielts.business.vocabulary.PartCompleteActivity
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.StarResult
import com.edu.todo.ielts.business.vocabulary.VocabularyHelper
import com.edu.todo.ielts.business.vocabulary.WordStatisticsView
import com.edu.todo.ielts.business.vocabulary.bean.Switched
import com.edu.todo.ielts.business.vocabulary.bean.SubmitResult
import com.edu.todo.ielts.business.vocabulary.bean.TrainResult
import com.edu.todo.ielts.business.vocabulary.bean.WordResult
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.cloud.SpeechUtility
import com.lxj.androidktx.bus.LiveDataBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.galdefen.android.framework.user.UserManager
import java.io.Serializable

class TestingActivity : BaseActivity() {

    companion object {

        /**
         * Keys for LiveDataBus posts: RefreshSet is sent on every submit response, NextGroup when
         * status 0 arrives after all questions, and CloseSelf when status 1 arrives.
         */
        const val RefreshSet = "RefreshSet"
        const val NextGroup = "NextGroup"
        const val CloseSelf = "CloseSelf"
        /**
         * getMessage compares incoming strings with this value to rebuild the current question in
         * the changed environment.
         */
        val CHANGE_ENVIRONMENT: Any = "##-CHANGE_ENVIRONMENT"

        /**
         * The list travels as parcelable extras, and isLastGroup is later sent to TrainResult as 1
         * or 0.
         */
        fun startTesting(context: Context, testings: ArrayList<Testing>, segmentId: Int, isLastGroup: Boolean) {
            context.startActivity(Intent(context, TestingActivity::class.java).apply {
                putParcelableArrayListExtra("tests", testings)
                putExtra("segmentId", segmentId)
                putExtra("isLastGroup", isLastGroup)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_words_testing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the screen when no part is selected, because the submit handler builds several
        // keys from the current part id.
        if (VocabularyHelper.get().currentPart == null) {
            finish()
        }
    }

    private lateinit var testings: List<Testing>
    private var segmentId = -1
    private var isLastGroup = false
    private var testCount: Int = 0
    /**
     * nextTestPosition is the index of the next unanswered question, and currentTestPosition is
     * the question on screen. They differ only while the shown question is already answered. For
     * example, after answering question 0, next becomes 1 while current stays 0 until
     * showNextTesting runs.
     */
    private var nextTestPosition = 0
    private var currentTestPosition = 0
    private var currentTesting: Testing? = null
    private lateinit var wordVM: WordVM
    private var wordResults = ArrayList<WordResult>()
    private var rightCount = 0
    private var wrongCount = 0
    private var startTime: Long = 0
    /**
     * Lets stashTesting submit only once; only a null submit response clears it again.
     */
    private var hasClickToStash = false
    private var isChangeEnvironment = false
    /**
     * Set by back press so that a submit response arriving later only finishes the activity.
     */
    private var isBackpressed = false
    private var popupView: BasePopupView? = null
    override fun initData() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
        intent?.apply {
            testings = getParcelableArrayListExtra("tests") ?: arrayListOf()
            segmentId = getIntExtra("segmentId", -1)
            isLastGroup = getBooleanExtra("isLastGroup", false)
            testCount = testings.size
        }

        // History is restored before anything is shown, so the right and wrong counts match the
        // resumed position.
        loadHistoryResults()

        // When every question was answered earlier, this equals testCount, and
        // checkIfSubmitTestResult below submits straight away.
        nextTestPosition = SPStaticUtils.getInt("test-position-$segmentId", 0)
        currentTestPosition = nextTestPosition
        wordVM.submitData.observe(this, Observer<SubmitResult> {
            LiveDataBus.with(RefreshSet).postValue("")
            if (isBackpressed) {
                finish()
                return@Observer
            }
            // A null response resets the stored position to 0 and allows another stash, but leaves
            // the stored history untouched.
            if (it == null) {
                SPStaticUtils.put("test-position-$segmentId", 0)
                hasClickToStash = false
                popupView?.dismissWith { finish() }
            } else {
                //不管是失败还是成功都要删除本地存储的历史记录
                SPStaticUtils.put("test-history-$segmentId", "")
                popupView?.apply {
                    when (it.status) {
                        0 -> {
                            // Status 0 after the final question tells the set screen to move on to
                            // the next group.
                            if (nextTestPosition == testings.size) {
                                //更新 sp
                                LiveDataBus.with(NextGroup).postValue("")
                                SPStaticUtils.put("test-position-$segmentId", 0)
                            }
                        }
                        // Status 1 clears the stored word, segment and word-card progress for the
                        // current part (the last two per username), then opens
                        // PartCompleteActivity with the result.
                        1 -> {
                            SPStaticUtils.put("test-position-$segmentId", 0)
                            SPStaticUtils.put("set-word-${VocabularyHelper.get().currentPart?.id}", -1)
                            SPUtils.getInstance().put("${UserManager.getInstance(this@TestingActivity.context).user.username}-set-segment-${VocabularyHelper.get().currentPart?.id}", -1)
                            SPUtils.getInstance().put("${UserManager.getInstance(this@TestingActivity.context).user.username}-set-wordcards-${VocabularyHelper.get().currentPart?.id}", "")
                            LiveDataBus.with(CloseSelf).postValue("")
                            startActivity(Intent(this@TestingActivity, PartCompleteActivity::class.java).apply {
                                putExtra("result", it as Serializable)
                            })
                        }
                    }
                    // For any non-null response, the loading popup closes and the activity
                    // finishes 500 ms later.
                    postDelayed({ dismissWith { finish() } }, 500)
                }
            }
        })
        // This check runs after the observer is registered, so a submit started here still gets
        // its response handled.
        if (checkIfSubmitTestResult()) {
            return
        }
        updateStarUI(currentTestPosition)
        showTitle()
        // Shows the resumed question and restarts the timer that calculateTestMillis reads.
        showQuestion(testings[nextTestPosition], true)
    }

    private var testingFragment: BaseTestingFragment? = null

    /**
     * Returns true and starts submission when the next index has reached the question count.
     */
    private fun checkIfSubmitTestResult(): Boolean {
        if (nextTestPosition == testCount) {
            stashTesting()
            return true
        }
        return false
    }

    private fun loadHistoryResults() {
        val historyString = SPStaticUtils.getString("test-history-$segmentId", "")
        if (historyString.isNotEmpty()) {
            wordResults.clear()
            // The TypeToken keeps the element type, so entries come back as WordResult and not as
            // generic maps.
            wordResults.addAll(GsonUtils.fromJson<ArrayList<WordResult>>(historyString, object : TypeToken<ArrayList<WordResult>>() {}.type))
            calculateRightAndWrongCount()
        }
    }

    private fun showQuestion(q: Testing, needStartCount: Boolean) {
        if (needStartCount) {
            startTime = System.currentTimeMillis()
        }

        // The environment flag stays set, so every later pronounce question is also switched
        // before it is shown.
        if (q.type == Testing.TYPE_PRONOUNCE && isChangeEnvironment) {
            q.changeEnvironment()
        }

        currentTesting = q
        // The first question adds the fragment and later ones replace it; commitNow attaches it
        // before this method returns.
        if (testingFragment == null) {
            testingFragment = BaseTestingFragment.newInstance(q)
            testingFragment?.autoPlay = true
            supportFragmentManager.beginTransaction().add(R.id.fragment, testingFragment!!).commitNow()
        } else {
            testingFragment = BaseTestingFragment.newInstance(q)
            testingFragment?.autoPlay = true
            supportFragmentManager.beginTransaction().replace(R.id.fragment, testingFragment!!).commitNow()
        }
    }

    override fun initView() {
        viewUtil = LoadViewUtil.init(this)
        findViewById<AppCompatButton>(R.id.back_bar).isVisible = false
        findViewById<ImageButton>(R.id.back).apply {
            isVisible = true
        }
        findViewById<View>(R.id.share).apply {
            isVisible = false
        }

        wordVM = ViewModelProviders.of(this).get(WordVM::class.java)
        // A star response flips isWordFavorited on every testing with that word id, because one
        // word can appear in several questions.
        wordVM.wordStarData.observe(this, Observer<StarResult> {
            val (wordId) = it
            testings.onEach { q ->
                if (q.id == wordId) {
                    q.isWordFavorited = !q.isWordFavorited
                }
            }
            updateStarUI(currentTestPosition)
        })

        findViewById<WordStatisticsView>(R.id.statisticView).findViewById<View>(R.id.ivStar).setOnClickListener {
            wordVM.starWords(currentTesting!!.id, currentTesting!!.isWordFavorited)
        }
        // While the soft keyboard is open, the ScrollView is scrolled down by its maximum scroll
        // amount.
        KeyboardUtils.registerSoftInputChangedListener(this, KeyboardUtils.OnSoftInputChangedListener { height ->
            if (height > 0) {
                findViewById<ScrollView>(R.id.sv).scrollTo(0, findViewById<ScrollView>(R.id.sv).getMaxScrollAmount())
            }
        })
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Refreshes the right and wrong counts together with the star state of the question at the
     * given position.
     */
    private fun updateStarUI(position: Int) {
        val testing = testings[position]
        findViewById<WordStatisticsView>(R.id.statisticView).setup(rightCount, wrongCount, testing.isWordFavorited)
    }

    /**
     * Each call moves current forward by one. A skipped question also moves next forward and
     * recurses, until it reaches a question that is not skipped or the end. Example: with next=3
     * and current=2, current becomes 3; if question 3 is skipped, next becomes 4 and the recursion
     * makes current 4 and shows question 4.
     */
    fun showNextTesting() {
        if (checkIfSubmitTestResult()) {
            return
        }
        currentTestPosition += 1
        showTitle()
        if (testings[nextTestPosition].skip) {
            nextTestPosition += 1
            showNextTesting()
        } else {
            updateStarUI(nextTestPosition)
            showQuestion(testings[nextTestPosition], false)
        }
    }

    private fun showTitle() {
        // Shows a 1-based position, so index 0 of 10 questions reads "1/10".
        findViewById<TextView>(R.id.tv_bar).text = "${currentTestPosition + 1}/$testCount"
    }

    override fun onDestroy() {
        super.onDestroy()
        isChangeEnvironment = false
        KeyboardUtils.fixSoftInputLeaks(this)
        testingFragment?.onStop()
    }

    private fun stashTesting() {
        // Submits only when no submit is pending and at least one answer exists.
        if (!hasClickToStash && wordResults.size > 0) {
            hasClickToStash = true
            // The payload carries elapsed seconds, all word results and the last-group flag.
            wordVM.submitTrainResult(segmentId, Gson().toJson(TrainResult(calculateTestMillis(), wordResults, if (isLastGroup) 1 else 0)))
            popupView = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在提交结果").show()

        }
    }

    /**
     * Gives seconds since startTime, which is set when the first question of this session is
     * shown; 125400 ms gives 125. Returns 1 when the timer never started.
     */
    private fun calculateTestMillis(): Int {
        return if (startTime > 0) {
            ((System.currentTimeMillis() - startTime) / 1000).toInt()
        } else {
            1
        }
    }

    /**
     * The steps run in order: judge the answer, store it, recount, refresh the statistics view,
     * and then advance next only for a first answer. A redo leaves next where it is.
     */
    fun submitAnswer(answer: Any) {
        VoiceHelper.get().playAnswerSound(isAnswerRight(answer))
        modifyWordResults(answer, isRedo())
        calculateRightAndWrongCount()
        updateStarUI(currentTestPosition)
        if (!isRedo()) {
            nextTestPosition += 1
        }
    }

    /**
     * A redo overwrites the entry at currentTestPosition instead of appending. Questions with
     * rawType other than -1 are stored as type 2 with Switched(type, 1 or 0); the rest store the
     * raw answer under their own type.
     */
    private fun modifyWordResults(answer: Any, isRedo: Boolean) {
        val result: WordResult
        if (isRedo) {
            if (currentTesting!!.rawType != -1) {
                wordResults[currentTestPosition] = WordResult(currentTesting!!.id, 2, 0, Switched(currentTesting!!.type, if (isAnswerRight(answer)) 1 else 0))
            } else {
                wordResults[currentTestPosition].result = answer
            }
            return
        } else {
            if (currentTesting!!.rawType != -1) {
                result = WordResult(currentTesting!!.id, 2, 0, Switched(currentTesting!!.type, if (isAnswerRight(answer)) 1 else 0))
            } else {
                result = WordResult(currentTesting!!.id, currentTesting!!.type, answer, null)
            }
        }

        wordResults.add(result)
    }

    private fun isRedo(): Boolean {
        return nextTestPosition != currentTestPosition
    }

    /**
     * A Boolean is used as given. A number counts as a score and is right only above 60, so 61 is
     * right and 60 is wrong. Any other type throws.
     */
    private fun isAnswerRight(it: Any): Boolean {
        var isAnswerRight = true
        if (it is Boolean) {
            isAnswerRight = it
        } else if (it is Int) {
            if (it > 60) {
                isAnswerRight = true
            } else {
                isAnswerRight = false
            }
        } else if (it is Number) {
            if (it.toInt() > 60) {
                isAnswerRight = true
            } else {
                isAnswerRight = false
            }
        } else {
            throw IllegalArgumentException("Argument can only be Boolean or Numberical.")
        }
        return isAnswerRight
    }

    /**
     * Recounts from scratch on each call. A switched entry is judged as the Boolean result != 0,
     * and any other entry by its raw result.
     */
    private fun calculateRightAndWrongCount() {
        rightCount = 0
        wrongCount = 0
        wordResults.forEach {
            val isRight = isAnswerRight(if (it.switched == null) {
                it.result
            } else {
                it.switched!!.result != 0
            })
            if (isRight) {
                rightCount++
            } else {
                wrongCount++
            }
        }
    }

    /**
     * Saves the answers and next position so the next launch resumes here, and marks back so a
     * pending submit response only finishes.
     */
    override fun onBackPressed() {
        VoiceHelper.get().stop()
        VoiceHelper.get().stopSound()
        isBackpressed = true
        //更新本地存题记录
        SPStaticUtils.put("test-history-$segmentId", GsonUtils.toJson(wordResults))
        //更新进度
        SPStaticUtils.put("test-position-$segmentId", nextTestPosition)
        finish()
    }

    override fun getMessage(show: String) {
        super.getMessage(show)
        // Switches the current question and rebuilds its fragment. It also sets the flag, so
        // showQuestion switches later pronounce questions too.
        if (show == CHANGE_ENVIRONMENT) {
            isChangeEnvironment = true
            currentTesting!!.changeEnvironment()
            testingFragment = BaseTestingFragment.newInstance(currentTesting!!)
            testingFragment?.autoPlay = true
            supportFragmentManager.beginTransaction().replace(R.id.fragment, testingFragment!!).commitNow()
        }
    }
}
