/*
 * Shows a word with its choices, grades the first pick and then moves to the next question. A pick
 * goes through submitAnswer, which locks the widget and shows the confirm button. On a right
 * answer it also posts nextTextTask on that button. A confirm tap cancels that pending task before
 * advancing.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.testing.model.ChoiceItem

class ChoiceTestingFragment: BaseTestingFragment() {
    /**
     * Set on the first confirm tap so repeated taps call showNextTesting only once.
     */
    private var hasClick: Boolean = false

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.testing_word_tv).text = mQuestion.word
        requireView().findViewById<ChoiceTestingWidget>(R.id.choice_widget).setChoiceItems(mQuestion.choiceItems)
        requireView().findViewById<ChoiceTestingWidget>(R.id.choice_widget).setChoiceListener(object : ChoiceTestingWidget.OnChoiceListener {
            override fun onChoice(item: ChoiceItem) {
                // Grading uses only the picked item's own isRight flag; the widget is disabled
                // right after, so only one pick is graded.
                submitAnswer(item.isRight)
            }
        })
        if (this.autoPlay) playAudio(mQuestion.audioUrl)
        requireView().findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            if (hasClick) return@setOnClickListener
            hasClick = true
            // Drops the auto-advance posted by submitAnswer, so a tap within the 200 ms delay does
            // not advance twice.
            requireView().findViewById<TextView>(R.id.confirm_btn).removeCallbacks(nextTextTask)
            showNextTesting()
        }
        requireView().findViewById<ImageView>(R.id.voice_img).setOnClickListener {
            playAudio(mQuestion.audioUrl)
        }
        requireView().findViewById<TextView>(R.id.testing_word_tv).setOnClickListener {
            playAudio(mQuestion.audioUrl)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_choice_testing

    override fun getInitPlayUrl(): String {
        return mQuestion.audioUrl
    }

    override fun submitAnswer(right: Boolean) {
        super.submitAnswer(right)
        requireView().findViewById<TextView>(R.id.confirm_btn).visibility = View.VISIBLE
        requireView().findViewById<ChoiceTestingWidget>(R.id.choice_widget).disable()
        if (right) {
            // Right answers advance by themselves after 200 ms; wrong answers wait for the confirm
            // tap.
            requireView().findViewById<TextView>(R.id.confirm_btn).postDelayed(nextTextTask, 200)
        }
    }

    private fun showWrong() {
        requireView().findViewById<FrameLayout>(R.id.fragment).visibility = View.VISIBLE
        childFragmentManager.beginTransaction()
            .add(R.id.fragment, TestingWrongFragment.newInstance(this.mQuestion, requireView().findViewById<ChoiceTestingWidget>(R.id.choice_widget).selectItem.content))
            .commit()
    }
}
