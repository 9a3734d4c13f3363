/*
 * Shows one wrong answer from a vocabulary test: the word, its phonetic symbol, translation,
 * example pair, an optional sentence, and the user's answer with wrong letters in red. newInstance
 * puts the Testing question and the answer string into the arguments, and onCreate reads them back
 * into mQuestion and mAnswerContent. initView fills the views, then runs showSentence and
 * dealAnswer. It also wires taps: the next button asks the parent BaseTestingFragment for the next
 * test, and the word and example play their audio through VoiceHelper.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View

import com.edu.todo.ielts.business.vocabulary.BaseFragment
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing
import kotlinx.android.synthetic.main.fragment_spell_wrong.*

import java.util.Locale

class TestingWrongFragment : BaseFragment() {

    /**
     * Read in onCreate from the "question" argument; every later use dereferences it with !!, so
     * the fragment must be built with that argument, as newInstance does.
     */
    internal var mQuestion: Testing? = null
    /**
     * The user's answer from the "answer" argument; it may be empty, which dealAnswer shows as "空"
     * for non-choice questions.
     */
    internal var mAnswerContent: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_spell_wrong
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // These keys must match the ones written in newInstance.
            mQuestion = it.getParcelable("question")
            mAnswerContent = it.getString("answer")
        }
    }

    override fun initView(rootView: View) {
        word_tv.text = mQuestion!!.word
        phonetic_symbol_tv.text = getString(R.string.word_en_phonetic_symbol, mQuestion!!.phoneticSymbol)
        translate_tv.text = mQuestion!!.translate
        example_tv.text = "${mQuestion!!.pair}\n${mQuestion!!.pairZh}"
        showSentence()
        dealAnswer()
        next_testing.setOnClickListener {
            // Only a parent of type BaseTestingFragment can advance; under any other parent the
            // tap does nothing.
            val parent = parentFragment
            if (parent is BaseTestingFragment) {
                parent.showNextTesting()
            }
        }
        word_tv.setOnClickListener {
            VoiceHelper.get().play(context, mQuestion!!.audioUrl)
        }
        example_tv.setOnClickListener {
            VoiceHelper.get().play(context, mQuestion!!.pairAudioUrl)
        }
    }

    private fun showSentence() {
        // The sentence block needs both the English and the Chinese text; if either is null or
        // empty, the label and the text are both hidden.
        if (mQuestion!!.sentence.isNullOrEmpty() || mQuestion!!.sentenceZh.isNullOrEmpty()) {
            lable_sentence.visibility = View.GONE
            sentence_tv.visibility = View.GONE
        } else {
            lable_sentence.visibility = View.VISIBLE
            sentence_tv.visibility = View.VISIBLE
            sentence_tv.text = "${mQuestion!!.sentence}\n${mQuestion!!.sentenceZh}"
        }
    }

    private fun dealAnswer() {
        if (mQuestion!!.type == Testing.TYPE_CHOICE) {
            // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to keep the
            // resource's scaled value.
            answer_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.word_8_18sp))
            // 拼写错误：只能整个标红
            val colorSpan = ForegroundColorSpan(Color.parseColor("#ffff0000"))
            val spannableString = SpannableString(mAnswerContent)
            spannableString.setSpan(colorSpan, 0, mAnswerContent!!.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            answer_tv.text = spannableString
        } else {
            if (TextUtils.isEmpty(mAnswerContent)) {
                answer_tv.text = "空"
            } else {
                val answer = mAnswerContent!!
                // An answer shorter than the word is not compared letter by letter; for example,
                // word "apple" and answer "app" gives "app" all in red.
                if (answer.length < mQuestion!!.word.length) {
                    // 长度不一致
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#ffff0000"))
                    val spannableString = SpannableString(mAnswerContent)
                    spannableString.setSpan(colorSpan, 0, answer.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    answer_tv.text = spannableString
                } else {
                    // 对比错误，单词一样的不标红
                    val builder = SpannableStringBuilder()
                    // Letters are compared case-insensitively by position. Past the end of the
                    // word, getOrNull gives null, so extra letters are always red. For example,
                    // word "apple" and answer "applx" shows "appl" plain and "x" red, and answer
                    // "apples" shows the trailing "s" red.
                    for (i in answer.indices) {
                        val wordSpanned = mQuestion!!.word.toLowerCase(Locale.US).getOrNull(i)
                        val answerSpanned = answer.toLowerCase(Locale.US)[i]
                        if (wordSpanned != answerSpanned) {
                            val colorSpan = ForegroundColorSpan(Color.parseColor("#ffff0000"))
                            val s = SpannableString(answerSpanned.toString())
                            s.setSpan(colorSpan, 0, 1,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            builder.append(s)
                        } else {
                            // Both branches append the lowercased letter, so the answer is always
                            // shown in lowercase here.
                            builder.append(answerSpanned)
                        }
                    }
                    answer_tv.text = builder
                }
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with the two arguments that onCreate expects.
         */
        fun newInstance(
            question: Testing,
            answer: String
        ): TestingWrongFragment {
            return TestingWrongFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("question", question)
                    putString("answer", answer)
                }
            }
        }
    }
}
