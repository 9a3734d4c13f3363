/*
 * Lists a question's options and switches to a read-only result view once an answer is chosen.
 * Selection lives in the OptionWrapper objects passed in, so an adapter built for a question that
 * already has a selected option starts in result mode. While answering, a tap on a single-choice
 * option selects it, reveals the result and passes the option to the callback. In result mode the
 * click listeners are removed.
 */
package com.galdefen.lib.video.answersheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.R
import com.galdefen.lib.video.databinding.VideoAnswerSheetPortraitAnswerBinding

class OptionAdapter(
        question: PushQuestion,
        private val optionSelected: (QuestionList.Option) -> Unit
) : RecyclerView.Adapter<OptionViewHolder>() {

    private val options = question.options
    private val question = question.data

    /**
     * Nothing in this adapter sets it back to false, so the list stays locked after the first
     * answer.
     */
    private var showAnswer = false

    init {
        if (options.any { it.selected }) {
            setShowAnswer(true)
        }
    }

    private fun setShowAnswer(showAnswer: Boolean) {
        this.showAnswer = showAnswer
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val text = VideoAnswerSheetPortraitAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        return OptionViewHolder(text)
    }

    override fun getItemCount() = options.size

    private fun unselectedAll() {
        options.forEach { it.selected = false }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.text.text = option.data.text
        // With no answer key, the chosen option is only marked as selected, never as wrong.
        val showAnswerCorrect = question.answer?.isNotEmpty() == true
        if (showAnswer) {
            val bgResource = when {
                // Checked first, so the correct option shows as right even when it is also the
                // selected one.
                option.data.option == question.answer -> R.drawable.video_answer_sheet_answer_right
                showAnswerCorrect && option.selected -> R.drawable.video_answer_sheet_answer_wrong
                !showAnswerCorrect && option.selected -> R.drawable.video_answer_sheet_answer_selected
                else -> R.drawable.video_answer_sheet_answer_normal
            }
            holder.text.setBackgroundResource(bgResource)
            holder.itemView.setOnClickListener(null)
        } else {
            val bgResource = if (option.selected) {
                R.drawable.video_answer_sheet_answer_selected
            } else {
                R.drawable.video_answer_sheet_answer_normal
            }
            holder.text.setBackgroundResource(bgResource)
            holder.itemView.setOnClickListener {
                // Clicks on other question types only report the click; the selection does not
                // change.
                if (question.questionType == 1) {
                    onSingleChoiceClick(holder, option)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun onSingleChoiceClick(holder: OptionViewHolder, option: OptionWrapper) {
        if (option.selected) {
            option.selected = false
            notifyItemChanged(holder.adapterPosition)
        } else {
            // Clearing every option first keeps at most one option selected.
            unselectedAll()
            option.selected = true
            notifyDataSetChanged()
            // 单项点击：答过后，直接显示正确答案
            setShowAnswer(true)
            optionSelected(option.data)
        }
    }

}
