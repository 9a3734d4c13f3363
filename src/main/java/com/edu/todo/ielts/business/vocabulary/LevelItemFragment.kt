/*
 * Shows one vocabulary level as a pager page. newInstance packs a Score and a dictionary id into
 * the arguments, onCreate reads them back, and onViewCreated fills the count, accuracy and
 * progress views. Tapping the start image opens WordListActivity with both values and stores them
 * in VocabularyHelper.
 */
package com.edu.todo.ielts.business.vocabulary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.edu.todo.ielts.business.vocabulary.widget.CircleProgress
import com.lxj.androidktx.core.toBundle

/**
 * These argument keys are shared by newInstance and onCreate, so changing one alone leaves the
 * fields at their defaults.
 */
private const val ARG_SCORE = "score"
private const val ARG_DICTIONARY_ID = "id"

class LevelItemFragment : Fragment() {


    /**
     * This stays null without arguments, and then onViewCreated fills no views and attaches no
     * click listener.
     */
    private var score: Score? = null
    private var dictionaryId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            score = it.getSerializable(ARG_SCORE) as Score?
            dictionaryId = it.getInt(ARG_DICTIONARY_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_level_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        score?.apply {
            view.findViewById<ConstraintLayout>(R.id.root).run {
                tag = score
            }
            view.findViewById<AppCompatTextView>(R.id.levelTv).run {
                text = score
            }
            view.findViewById<AppCompatTextView>(R.id.correctWordCount).run {
                // This shows the words practised, right plus wrong, not only the correct ones.
                text = (right_count + wrong_count).toString() + " "
            }
            view.findViewById<AppCompatTextView>(R.id.totalWordCount).run {
                text = count.toString() + " "
            }
            view.findViewById<AppCompatTextView>(R.id.accuracy).run {
                text = "练习正确率:${getExciseAccuracy(wrong_count, right_count)}"
            }
            view.findViewById<CircleProgress>(R.id.progressBar).run {
                // The share of the level practised uses integer division before flooring: right 3,
                // wrong 2 and count 20 give 500 / 20 = 25, shown as 25.0.
                setValue(Math.floor(((right_count + wrong_count) * 100 / count).toDouble()).toFloat())
            }
            view.findViewById<AppCompatImageView>(R.id.startLearn).setOnClickListener { v ->
                //进入练习页面
                activity?.let { context ->
                    Intent(context, WordListActivity::class.java).run {
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        putExtras(arrayOf<Pair<String, Any?>>("score" to score, "dict_id" to dictionaryId).toBundle())
                        context.startActivity(this)
                    }
                }
                // The helper is updated on every tap, even when activity is null and nothing is
                // started.
                VocabularyHelper.get().run {
                    setCurrentScore(score.toFloat())
                    setCurrentDictId(dictionaryId)
                }
            }
        }
    }

    /**
     * Gives an integer percentage printed as a double: right 7 and wrong 3 give 700 / 10 = 70,
     * shown as "70.0%", while no attempts give "0%" instead of dividing by zero.
     */
    private fun getExciseAccuracy(wrongCount: Int, rightCount: Int): String {
        val total = wrongCount + rightCount
        return if (total == 0) {
            "0%"
        } else {
            val intValue: Int = (rightCount * 100) / total
            Math.floor(intValue.toDouble()).toString() + "%"
        }
    }

    companion object {
        /**
         * onCreate reads its values only from the arguments bundle, which the framework keeps when
         * it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(score: Score, dictionaryId: Int) =
            LevelItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SCORE, score)
                    putInt(ARG_DICTIONARY_ID, dictionaryId)
                }
            }

    }
}
