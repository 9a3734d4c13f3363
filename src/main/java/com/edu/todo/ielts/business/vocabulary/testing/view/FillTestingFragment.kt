/*
 * Runs a fill-in-the-blank question: the example sentence is shown with the word blanked, the
 * learner types it, and the confirm button first grades, then advances. submitAnswer sets
 * hasAnswer, rewrites the input to show the correct word beside a struck-through wrong entry,
 * locks it, and either posts nextTextTask or fades a wrong mark.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.animation.ValueAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.testing.model.WordInput

class FillTestingFragment: BaseTestingFragment() {

    /**
     * Holds the last content from the completion callback; replaced by the live content at grading
     * if input is not completed.
     */
    internal var mAnswerContent = ""
    /**
     * Once true, the confirm button advances instead of grading again.
     */
    internal var hasAnswer = false

    override fun initView(view: View) {
        val builder = SpanUtils.with(requireView().findViewById<TextView>(R.id.sentence_tv))
        // Blanks the word as written when the sentence contains it, otherwise blanks the
        // firstUpCaseWord() form.
        if (mQuestion.pair.contains(mQuestion.word)) builder.append(mQuestion.pair.replace(mQuestion.word, "___"))
        else builder.append(mQuestion.pair.replace(mQuestion.firstUpCaseWord(), "___"))
        // setFontSize styles only the appended translation line, and create() writes the whole
        // text into the sentence view.
        builder.append("\n${mQuestion.pairZh}").setFontSize(ConvertUtils.sp2px(14f)).create()
        requireView().findViewById<WordInput>(R.id.word_input).setRawContent(mQuestion.word)
        requireView().findViewById<WordInput>(R.id.word_input).mInputEdt.hint = "请输入空缺的单词"
        requireView().findViewById<WordInput>(R.id.word_input).mInputEdt.gravity = Gravity.CENTER
        requireView().findViewById<WordInput>(R.id.word_input).setOnCompleteListener(object : WordInput.OnCompleteListener {
            override fun onComplete(content: String) {
                mAnswerContent = content
            }
        })
        val autoPlay = this.autoPlay
        requireView().findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            if (hasAnswer) {
                requireView().findViewById<TextView>(R.id.confirm_btn).removeCallbacks(nextTextTask)
                showNextTesting()
                return@setOnClickListener
            }
            // Reads the live content when input is not completed, so a partial entry is still
            // graded.
            if (!requireView().findViewById<WordInput>(R.id.word_input).hasCompleted()) mAnswerContent = requireView().findViewById<WordInput>(R.id.word_input).content
            // Case is ignored: "Apple" typed for the word "apple" counts as right.
            if (mAnswerContent.equals(mQuestion.word, true)) {
                submitAnswer(true)
            } else {
                submitAnswer(false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_testing_fill

    override fun getInitPlayUrl(): String? {
        return null
    }

    override fun submitAnswer(right: Boolean) {
        super.submitAnswer(right)
        hasAnswer = true
        Log.e("tag", " word: ${mQuestion.word}")
        val s = requireView().findViewById<WordInput>(R.id.word_input)
            .mInputEdt.text.toString()
        val builder = SpanUtils.with(requireView().findViewById<WordInput>(R.id.word_input).mInputEdt)
        // For a wrong answer the correct word comes first: word "cat" typed as "cot" shows "cat
        // cot" with "cot" struck through; an empty entry shows only "cat".
        if (!right) builder.append(mQuestion.word)
        // Separates the correct word from the struck-through wrong input
        builder.append(if (s.isNotEmpty() && !right) "    " else "")
        if (!right) builder.append(s).setStrikethrough()
        else builder.append(s)
        builder.create()
        requireView().findViewById<TextView>(R.id.confirm_btn).text = "下一题"
        requireView().findViewById<WordInput>(R.id.word_input).setForegroundGravity(Gravity.CENTER)
        requireView().findViewById<WordInput>(R.id.word_input).disableInput()
        if (right) {
            requireView().findViewById<WordInput>(R.id.word_input).setForeground(resources.getDrawable(R.drawable.ic_right))
            // Same 200 ms auto-advance as a pick would get; a confirm tap removes it first.
            requireView().findViewById<TextView>(R.id.confirm_btn).postDelayed(nextTextTask, 200)
        } else {
            requireView().findViewById<WordInput>(R.id.word_input).setForeground(resources.getDrawable(R.drawable.ic_wrong))
            // Fades out the wrong mark
            ValueAnimator.ofInt(255, 0)
                .apply {
                    addUpdateListener {
                        val input = requireView().findViewById<WordInput>(R.id.word_input)
                        // Looks the input up on each frame and skips the frame if it is not found.
                        if (input != null) input.foreground.alpha = it.animatedValue as Int
                    }
                    duration = 200
                }.start()
        }
    }
}
