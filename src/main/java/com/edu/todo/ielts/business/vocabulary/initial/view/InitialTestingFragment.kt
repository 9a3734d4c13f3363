/*
 * Shows one vocabulary question: the word, its answer choices and its audio, with a countdown bar.
 * A single-thread scheduled executor ticks every 10 ms and adds 1 to the bar. When the bar is
 * full, the tick asks the choice widget on the UI thread to perform its unknown click. Choosing an
 * answer shuts the executor down and passes the choice to a parent EvaluationFragment.
 * isShowProgress gates the ticks: onStop clears it and onResume sets it again through
 * showProgress. isStop only freezes the bar.
 */
package com.edu.todo.ielts.business.vocabulary.initial.view

import android.os.Bundle
import android.view.View

import com.edu.todo.ielts.business.vocabulary.BaseFragment
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.evaluation.EvaluationFragment
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTesting
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.ChoiceItem
import com.edu.todo.ielts.business.vocabulary.testing.view.ChoiceTestingWidget
import kotlinx.android.synthetic.main.fragment_inital_testing.view.*

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@Deprecated("过时了")
class InitialTestingFragment : BaseFragment() {

    /**
     * Read from the "testing" argument in onCreate; initView dereferences it with !!, so the
     * fragment must be built through newInstance.
     */
    private var mQuestion: InitialTesting? = null

    /**
     * Null until showProgress first runs, and null again after a choice shuts it down.
     */
    private var executorService: ScheduledExecutorService? = null

    /**
     * While false, ticks return early; while true, showProgress returns at once, so it never
     * schedules twice.
     */
    private var isShowProgress: Boolean = false

    /**
     * Set by stopProgress; while true, ticks leave the bar unchanged, but the full-bar check still
     * runs.
     */
    private var isStop: Boolean = false

    private var playUrl: String? = null

    companion object {
        private const val TAG = "InitialTestingFragment"

        fun newInstance(initialTesting: InitialTesting): InitialTestingFragment {
            return InitialTestingFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("testing", initialTesting)
                arguments = bundle
            }
        }

        /**
         * The bar's max is MAX_TIME * 100, and each 10 ms tick adds 1, so 6 gives 600 ticks, about
         * 6 seconds.
         */
        const val MAX_TIME = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mQuestion = arguments!!.getParcelable("testing")
        }
    }

    override fun getLayoutId() = R.layout.fragment_inital_testing

    override fun initView(view: View) {
        requireView().testing_word_tv.text = mQuestion!!.word.word
        requireView().choice_widget.setChoiceItems(mQuestion!!.choiceItems)
        requireView().choice_widget.setChoiceListener(object : ChoiceTestingWidget.OnChoiceListener {
            override fun onChoice(item: ChoiceItem) {
                // Stopping the timer first keeps a later tick from also firing the unknown click
                // for an answered question.
                executorService?.run {
                    shutdownNow()
                    executorService = null
                }
                submitAnswer(item)
            }
        })
        requireView().choice_widget.enableShowRight(true)
        playAudio(mQuestion!!.word.wordVoiceUrl)
        requireView().down_time_pb.max = MAX_TIME * 100
        showProgress()
        requireView().voice_img.setOnClickListener {
            playAudio(mQuestion!!.word.wordVoiceUrl)
        }

    }

    // Advances the countdown bar every 10 ms; when it is full, the question counts as unknown
    private fun showProgress() {
        if (isShowProgress) {
            return
        }
        isShowProgress = true
        // onStop keeps the executor alive, so on resume only the flag above is set again and the
        // same timer carries on.
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor()
            executorService!!.scheduleWithFixedDelay({
                if (!isShowProgress) return@scheduleWithFixedDelay
                if (requireView().down_time_pb.progress >= MAX_TIME * 100) {
                    // The view is touched on the main thread. The flag is cleared here, on the
                    // timer's thread, so the ticks that come before the main thread runs the click
                    // return early and the question is answered once.
                    isShowProgress = false
                    activity!!.runOnUiThread({
                        requireView().choice_widget.performUnKnownClick()
                    })

                } else if (!isStop) {
                    requireView().down_time_pb.progress++
                }
            }, 0, 10, TimeUnit.MILLISECONDS)
        }
    }

    fun stopProgress() {
        isStop = true
    }

    fun resumeProgress() {
        isStop = false
    }

    fun submitAnswer(choiceItem: ChoiceItem) {
        // With any other parent, the choice goes nowhere.
        if (parentFragment is EvaluationFragment) {
            (parentFragment as EvaluationFragment).submitAnswer(choiceItem)
        }
    }

    fun playAudio(playUrl: String) {
        this.playUrl = playUrl
        VoiceHelper.get().play(context, playUrl)
    }

    override fun onStop() {
        super.onStop()
        VoiceHelper.get().pause(playUrl)
        // Pauses the ticks without shutting the executor down; onResume calls showProgress, which
        // sets the flag again.
        isShowProgress = false
    }

    override fun onResume() {
        super.onResume()
        showProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        executorService?.run {
            shutdownNow()
        }
    }


}
