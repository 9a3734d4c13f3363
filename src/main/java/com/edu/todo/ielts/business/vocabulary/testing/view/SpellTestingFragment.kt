/*
 * Runs a spelling question: the user hears the word's audio, types it into a WordInput, and taps
 * the confirm button to grade it and then to move on. hasAnswer switches that button from grading
 * to advancing. The typed text comes from the WordInput completion listener, or is read directly
 * when the input is incomplete. submitAnswer adds to the base grading: it locks the input,
 * rewrites the input text with spans, and shows a mark. A right answer advances by itself after
 * 200 ms, while a wrong one shows the translation and fades the mark out.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.animation.ValueAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.testing.model.WordInput
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SpellTestingFragment : BaseTestingFragment() {
    /**
     * Holds the typed answer; it stays empty until the WordInput reports completion or the confirm
     * handler reads the content.
     */
    private var mAnswerContent = ""
    /**
     * False until submitAnswer runs; after that the confirm button advances instead of grading
     * again.
     */
    private var hasAnswer = false
    override fun initView(view: View) {
        requireView().findViewById<WordInput>(R.id.word_input).setRawContent(mQuestion.word)
        requireView().findViewById<WordInput>(R.id.word_input).setOnCompleteListener {
            mAnswerContent = it
        }
        if (autoPlay) {
            playAudio(mQuestion.audioUrl)
        }
        requireView().findViewById<ImageView>(R.id.voice_img).setOnClickListener({
            playAudio(mQuestion.audioUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        requireView().findViewById<TextView>(R.id.confirm_btn).setOnClickListener({
            if (hasAnswer) {
                // Cancels the delayed advance queued after a right answer, so a manual tap does
                // not trigger a second showNextTesting.
                requireView().findViewById<TextView>(R.id.confirm_btn)
                    .removeCallbacks(nextTextTask)
                showNextTesting()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // An incomplete input never fired the completion listener, so its partial content is
            // taken as the answer.
            if (!requireView().findViewById<WordInput>(R.id.word_input).hasCompleted()) {
                mAnswerContent =
                    requireView().findViewById<WordInput>(R.id.word_input).content;
            }
            // The comparison ignores case, so "Apple" for the word "apple" counts as right.
            if (mAnswerContent.equals(mQuestion.word, true)) {
                submitAnswer(true)
            } else {
                submitAnswer(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_testing_spell
    }

    override fun getInitPlayUrl(): String {
        return mQuestion.audioUrl
    }

    override fun submitAnswer(right: Boolean) {
        super.submitAnswer(right)
        hasAnswer = true
        requireView().findViewById<WordInput>(R.id.word_input).disableInput()
        Log.e("tag", " word: " + mQuestion.word);
        val answerEdt: EditText = requireView().findViewById<WordInput>(R.id.word_input).mInputEdt;
        val currentContent = answerEdt.getText().toString();

        var spanStr: SpanUtils = SpanUtils.with(requireView().findViewById<WordInput>(R.id.word_input).mInputEdt)
        // A wrong answer's text starts with the correct word; a right answer's text starts empty.
        if(!right) {
            spanStr= SpanUtils.with(requireView().findViewById<WordInput>(R.id.word_input).mInputEdt).append(mQuestion.word);
        }
        // separates the correct word from the struck-through wrong answer
        spanStr
            .append(if (currentContent.length != 0 && !right) "    " else "")
        // For the word "apple" typed as "aple", the result reads "apple    aple" with "aple"
        // struck through, because setStrikethrough applies to the segment just appended. A right
        // answer shows only the typed text.
        if (!right) {
            spanStr.append(currentContent).setStrikethrough();
        } else {
            spanStr.append(currentContent)
        }
        // Since the builder was bound to mInputEdt with SpanUtils.with, create writes the styled
        // text back into that EditText.
        spanStr.create();

        // The button label changes to match its new role, because hasAnswer is now true.
        requireView().findViewById<TextView>(R.id.confirm_btn).setText("下一题")
        requireView().findViewById<WordInput>(R.id.word_input)
            .setForegroundGravity(Gravity.CENTER)
        if (right) {
            requireView().findViewById<WordInput>(R.id.word_input).foreground =
                resources.getDrawable(R.drawable.ic_right)
            // The advance is posted on the confirm button's view, which is why the confirm handler
            // removes it from that same view.
            requireView().findViewById<TextView>(R.id.confirm_btn).postDelayed(nextTextTask, 200)
        } else {
            requireView().findViewById<WordInput>(R.id.word_input).showExplain(mQuestion.translate)
            requireView().findViewById<WordInput>(R.id.word_input).foreground =
                resources.getDrawable(R.drawable.ic_wrong)
            // The wrong mark's alpha animates from 255 to 0 over 200 ms, leaving the explanation
            // visible without the icon.
            val animator = ValueAnimator.ofInt(255, 0)
            animator.addUpdateListener {
                if (requireView().findViewById<WordInput>(R.id.word_input) != null) {
                    requireView()
                        .findViewById<WordInput>(R.id.word_input)
                        .foreground
                        .alpha = it.animatedValue as Int
                }

            }
            animator.duration = 200
            animator.start()
        }
    }
}
