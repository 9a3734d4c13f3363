/*
 * Shows a pushed question's options in a RecyclerView and has two modes: answering and revealing
 * the result. The selected flags on the shared OptionWrapper objects hold the state. The
 * constructor starts in reveal mode if any flag is already set. In answering mode, a tap on a
 * single-choice option clears the other flags, marks this option, switches to reveal mode and
 * passes the option to the listener. Rebinding in reveal mode removes the click listeners.
 */
package com.galdefen.lib.video.live.answersheet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.live.databinding.LiveAnswerSheetPortraitAnswerBinding

internal class OptionAdapter(
    question: PushQuestion,
    private val onOptionSelectedListener: (QuestionList.Option) -> Unit
) : RecyclerView.Adapter<OptionViewHolder>() {

    private val options = question.options // 选项列表
    private val question = question.data // 问题信息
    /**
     * Starts false and is only ever set to true, so reveal mode is never left.
     */
    private var showAnswer = false // 是否显示正确答案

    init {
        // 如果选项列表中有已选项，则显示正确答案
        if (options.any { it.selected }) {
            setShowAnswer(true)
        }
    }

    private fun setShowAnswer(showAnswer: Boolean) {
        this.showAnswer = showAnswer
        notifyDataSetChanged() // 通知数据已更改，重新绘制整个列表
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // 创建选项视图
        val binding = LiveAnswerSheetPortraitAnswerBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // 返回选项列表中的选项数量
        return options.size
    }

    // 取消所有选项的选中状态
    private fun unselectedAll() {
        options.forEach {
            it.selected = false
        }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.text.text = option.data.text // 设置选项文本
        // A null or empty answer means no correct option is known, so a picked option gets the
        // neutral selected style instead of the wrong style.
        val hasAnswer = !question.answer.isNullOrEmpty()
        if (showAnswer) {
            // The correct-answer check comes first, so a correct pick shows as right. For example,
            // with answer "B" and "A" picked, A shows wrong, B shows right and the rest show
            // normal.
            val backgroundRes = when {
                // 当前选项是正确答案
                option.data.option == question.answer -> R.drawable.live_answer_sheet_answer_right // 显示正确答案
                hasAnswer && option.selected -> R.drawable.live_answer_sheet_answer_wrong // 显示错误答案用户已选择
                !hasAnswer && option.selected -> R.drawable.live_answer_sheet_answer_selected // 显示选择的答案
                else -> R.drawable.live_answer_sheet_answer_normal
            }
            holder.text.setBackgroundResource(backgroundRes) // 设置背景资源
            // Recycled holders may still carry a listener from answering mode, so it is cleared
            // explicitly.
            holder.itemView.setOnClickListener(null)
        } else {
            if (option.selected) {
                holder.text.setBackgroundResource(R.drawable.live_answer_sheet_answer_selected)
            } else {
                holder.text.setBackgroundResource(R.drawable.live_answer_sheet_answer_normal)
            }
            holder.itemView.setOnClickListener {
                // Only questionType 1 reacts to taps; other types only record the click tracking.
                if (question.questionType == 1) { // 单选题
                    onSingleChoiceClick(holder, option)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun onSingleChoiceClick(holder: OptionViewHolder, option: OptionWrapper) {
        if (option.selected) {
            // 已选项被点击
            option.selected = false
            // Only this row needs redrawing when an option is deselected.
            notifyItemChanged(holder.adapterPosition)
        } else {
            // 未选项被点击
            unselectedAll()
            option.selected = true
            notifyDataSetChanged() // 通知数据已更改，重新绘制整个列表
            // This rebinds every row in reveal mode, and the listener is called only after that
            // switch.
            setShowAnswer(true)
            onOptionSelectedListener(option.data)
        }
    }
}
