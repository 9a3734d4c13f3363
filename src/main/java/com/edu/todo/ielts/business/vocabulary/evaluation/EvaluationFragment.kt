/*
 * Runs an adaptive vocabulary test that starts at score band 6.0 and can move down through 5.5 and
 * 5.0 or up through 6.5, 7.0 and 7.5. The presenter loads questions grouped by band key, and
 * showTesting shows the first 6.0 question in a child fragment. Each call to submitAnswer counts
 * the answer, files it under the current band in answerResults, and then switches band, advances
 * the index or submits. Moving down disables later upward moves and the reverse, so bands change
 * in one direction only. Submission goes through the presenter, whose callbacks report an error or
 * open the report.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.VocabularyConfig
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialData
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTesting
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult
import com.edu.todo.ielts.business.vocabulary.initial.presenter.InitialTestingPresenter
import com.edu.todo.ielts.business.vocabulary.initial.view.InitialTestingFragment
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.ChoiceItem
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.Stack

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class EvaluationFragment : Fragment(), EvaluationView {

    /**
     * Delays the next question after each answer; onDestroy removes the pending task.
     */
    private val handler = Handler()
    private var testingFragment: InitialTestingFragment? = null

    var loadingDialog: LoadingDialog? = null
    private var testingIndex = 0
    private var currentTestingList: List<InitialTesting>? = null
    private var rightCount = 0
    private var errorCount = 0
    /**
     * Both thresholds are replaced in onViewCreated from VocabularyConfig and keep these defaults
     * only when the config or its value is null.
     */
    private var enableNextScoreTestingCount = 12
    /**
     * A drop happens when errorCount reaches this value minus one, so the default of 4 drops after
     * three wrong answers in a band.
     */
    private var errorStopTestingCount = 4

    private var scoreKey = "6.0"

    /**
     * Pops 5.5 first, then 5.0.
     */
    private var errorScoreStacks: Stack<String>? = null
    /**
     * Pops 6.5 first, then 7.0, then 7.5.
     */
    private var rightScoreStacks: Stack<String>? = null
    private lateinit var mPresenter: InitialTestingPresenter

    /**
     * Maps each band key to a JSON array of booleans in answer order; it stays null until the
     * first answer, and submitResult does nothing while it is null.
     */
    private var answerResults: JSONObject? = null

    /**
     * Cleared on the first upward move, so the error threshold then submits instead of dropping;
     * enableRightNext is cleared the same way on a downward move.
     */
    private var enableErrorNext = true
    private var enableRightNext = true

    /**
     * Set once the first question is shown; from then on, back opens the exit confirmation instead
     * of leaving directly.
     */
    private var isStartTesting = false


    private var testAgain = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = EvaluationFragmentArgs.fromBundle(requireArguments())
        //是否是重新测试
        testAgain = args.testAgain

        errorScoreStacks = Stack()
        errorScoreStacks!!.push("5.0")
        errorScoreStacks!!.push("5.5")

        rightScoreStacks = Stack()
        rightScoreStacks!!.push("7.5")
        rightScoreStacks!!.push("7.0")
        rightScoreStacks!!.push("6.5")


        // The callback is tied to this fragment's lifecycle and sends system back presses through
        // onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@EvaluationFragment.onBackPressed()
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vo_evaluation_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = InitialTestingPresenter()
        mPresenter.attachView(this)

        enableNextScoreTestingCount = VocabularyConfig.getConfig()?.threshold ?: 12
        errorStopTestingCount = VocabularyConfig.getConfig()?.thresholdToStop ?: 4

        //开始测试
        mPresenter.loadTestings(true)


        requireView().findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private fun showDialog() {
        val confirmExitDialog =
            ConfirmExitDialog(requireContext(), object : ConfirmExitDialog.ClickListener {
                override fun onExitClick() {
                    findNavController().popBackStack()
                }
            })
        confirmExitDialog.show()
        // Called after the dialog is shown so the current question's progress is stopped while the
        // user decides.
        testingFragment?.stopProgress()
    }

    fun submitAnswer(answer: ChoiceItem) {
        try {
            if (currentTestingList == null) {
                return
            }
            if (answer.isRight) {
                rightCount++
            } else {
                errorCount++
            }
            // Local copy, so this answer is filed under the band it was asked in even if scoreKey
            // changes below.
            val scoreKey = scoreKey
            if (answerResults == null) {
                answerResults = JSONObject()
            }
            // optJSONArray gives null for a band with no answers yet, so a new array is started
            // and written back under the same key.
            val scoreArray = answerResults!!.optJSONArray(scoreKey) ?: JSONArray()
            scoreArray.put(answer.isRight) //false为错误，保存评测结果
            answerResults!!.put(scoreKey, scoreArray)

            VoiceHelper.get().playAnswerSound(answer.isRight)

            // Example with the default 4: a third wrong answer at 6.0 pops 5.5, resets the index
            // and counters, loads the 5.5 list and blocks any later upward move.
            if (errorCount >= errorStopTestingCount - 1) {
                if (errorScoreStacks!!.isEmpty() || !enableErrorNext) {
                    // 错误次数达到上限且没有可用的低分级，提交测评结果
                    submitResult()
                    return
                }
                //低分级
                val key = errorScoreStacks!!.pop()
                this.scoreKey = key
                enableRightNext = false


                testingIndex = 0
                rightCount = 0
                errorCount = 0

                // The map lookup may return null; the check after the branches then submits.
                this.currentTestingList = mPresenter.initialData.questions[this.scoreKey]
            } else if (rightCount >= enableNextScoreTestingCount || testingIndex >= currentTestingList!!.size - 1) {
                //答对数达到要求或当前难度的题目已刷完，进入更高分级
                if (rightScoreStacks!!.isEmpty() || !enableRightNext) {
                    //测试完，没有更高难度的了
                    submitResult()
                    return
                }
                // Reached when enough right answers are counted or the last question of the band
                // was just answered; for a 20-question list that is index 19. The band goes up
                // unless upward moves are blocked or no higher band is left, in which case the
                // test is submitted.
                val key = rightScoreStacks!!.pop()
                this.scoreKey = key
                enableErrorNext = false

                testingIndex = 0
                rightCount = 0
                errorCount = 0

                this.currentTestingList = mPresenter.initialData.questions[this.scoreKey]
            } else {
                // Same band, next question.
                testingIndex++
            }
            // Also submits when a new band's list is empty.
            if (currentTestingList == null || testingIndex >= currentTestingList!!.size) {
                submitResult()
                return
            }
            // The 400 ms delay gives the answer sound time to play before the view is replaced.
            handler.postDelayed(showTask, 400)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun onBackPressed() {
        if (isStartTesting) {
            showDialog()
        } else {
            findNavController().popBackStack()
        }
    }

    private fun submitResult() {
        // Returns silently if questions never loaded or nothing was answered.
        if (mPresenter.initialData == null || answerResults == null) {
            return
        }
        // Measured from the first question shown; for example, 95,400 ms gives 95 seconds.
        val elapsedSeconds =
            (System.currentTimeMillis() - this.startTime).toInt() / 1000
        // The outcome arrives through showResult on success or onSubmitError on failure.
        mPresenter.submitAnswer(this, mPresenter.initialData.id, answerResults!!, elapsedSeconds)
    }


    override fun showLoading() {
        // Dismisses any existing dialog first so only one loading dialog stays open.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog!!.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Retry resubmits the same answers and elapsed time; cancel leaves the test without a report.
     */
    override fun onSubmitError(message: String) {
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setCancelable(false)
            .setPositiveButton("重试") { dialog, which ->
                submitResult()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }.setNegativeButton("取消") { dialog, which ->
                findNavController().popBackStack()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }.show()
    }

    override fun onError(error: Throwable) {
        Timber.tag("测评页面").e(error)
    }

    override fun showTesting(initialData: InitialData) {
        // runCatching swallows failures such as a missing 6.0 list or an empty one, in which case
        // no question appears.
        runCatching {
            // Only the first load sets the list; later calls keep the current band and index.
            if (currentTestingList == null) {
                currentTestingList = initialData.questions[scoreKey]
                showQuestion(currentTestingList!![testingIndex])
            }
        }
    }

    /**
     * Set in showQuestion when the first question is added.
     */
    private var startTime: Long = 0

    override fun showResult(testingResult: InitialTestingResult) {
        val testingId = mPresenter.initialData.id.toString()
        // Other listeners get the test id before the report screen opens.
        EventBus.getDefault().post(EvaluationFinishMessage(testingId))
        //从测评页面跳转到测评报告了
        findNavController().navigate(
            EvaluationFragmentDirections.voActionVoEvaluationfragmentToVoEvaluationreportfragment(
                testingId
            )
        )
    }

    //展示题目
    private fun showQuestion(question: InitialTesting) {
        // The first question is added and starts the clock; later questions replace the shown
        // fragment.
        if (testingFragment == null) {
            isStartTesting = true

            //开始时间
            startTime = System.currentTimeMillis()

            testingFragment = InitialTestingFragment.newInstance(question)
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment222,
                    testingFragment!!
                ).commitNowAllowingStateLoss()
        } else {
            testingFragment = InitialTestingFragment.newInstance(question)
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment222,
                    testingFragment!!
                ).commitNowAllowingStateLoss()
        }
    }

    private val showTask = Runnable {
        // Reads testingIndex and currentTestingList when it runs, after submitAnswer has updated
        // them.
        showQuestion(currentTestingList!![testingIndex])
    }

    override fun onDestroy() {
        super.onDestroy()
        VoiceHelper.get().stop()
        // Removing the pending task stops a question from being shown into a destroyed fragment.
        handler.removeCallbacks(showTask)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    override fun onResume() {
        super.onResume()

        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * History is not used on this screen.
     */
    override fun showHistory(loadState: Int, historyTests: List<InitialHistoryTest>) {

    }

}
