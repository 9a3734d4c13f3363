/*
 * Shows live-session questions and teacher answers in a vertical RecyclerView. Items sit in
 * liveQuestionEntities. getItemViewType maps each item to a question or answer view type, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then rebuilds that holder's text
 * from scratch as a chain of colored spans, with inline icons added through appImageDrawable.
 * userId is read on every bind to decide whether a question gets the red [我] tag. addAll, add and
 * clear change the list directly and do not notify the RecyclerView themselves.
 */
package com.galdefen.lib.video.livechat

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.lib.video.R

class LiveQuestionVerticalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View-type codes returned by getItemViewType; onCreateViewHolder gives a
         * QuestionViewHolder only for QUESTION_MESSAGE and an AnswerViewHolder for anything else.
         */
        private const val QUESTION_MESSAGE = 1
        private const val ANSWER_MESSAGE = 2
    }
    /**
     * Compared with each question's userId at bind time, so a new value only affects rows bound
     * after the change.
     */
    var userId = ""
    /**
     * Backing list in display order, so adapter position i is index i here.
     */
    private val liveQuestionEntities = ArrayList<BaseQuestionItem>()

    fun addAll(liveMessageItems: List<BaseQuestionItem>) {
        liveQuestionEntities.addAll(liveMessageItems)
    }

    fun add(liveMessageItem: BaseQuestionItem) {
        liveQuestionEntities.add(liveMessageItem)
    }

    fun clear() {
        liveQuestionEntities.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Question rows use a bare TextView built in code with no layout, so all of its
            // styling has to be applied in onBindViewHolder.
            QUESTION_MESSAGE -> QuestionViewHolder(parent.context)
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.video_live_question_portrait_layout, parent, false)
                AnswerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val liveQuestionEntity = liveQuestionEntities[position]) {
            is BaseQuestionItem.QuestionItem -> {
                holder as QuestionViewHolder
                val question = liveQuestionEntity.question
                // Gravity, size, spacing and background are reset on every bind because this
                // holder may be a recycled one.
                holder.questionTextView.gravity = Gravity.CENTER_VERTICAL
                holder.questionTextView.textSize = 13f
                holder.questionTextView.setLineSpacing(
                    ConvertUtils.dp2px(5f).toFloat(),
                    1f
                )
                // The text must be cleared first because the rest of this branch only appends;
                // otherwise a recycled row would keep its old text in front.
                holder.questionTextView.text = null
                val userName = question.userName
                holder.questionTextView.background = null
                // For a question from name N that matches userId, the result is "N " in light
                // blue, a red "[我] ", the question icon, a light-blue ": ", then the content.
                holder.questionTextView.append(
                    SpannableString("$userName ").apply {
                        setSpan(
                            ForegroundColorSpan(0xFF93F0FF.toInt()),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                if(userId == question.userId){
                    holder.questionTextView.append(
                        SpannableString("[我] ").apply {
                            setSpan(
                                ForegroundColorSpan(0xFFFF5858.toInt()),
                                0,
                                length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    )
                }
                appImageDrawable(holder, R.drawable.video_live_put_question_icon)
                holder.questionTextView.append(SpannableString(": ").apply {
                    setSpan(
                        ForegroundColorSpan(0xFF93F0FF.toInt()),
                        0,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
                // Uses the emoji-converted rich text when getRichText returns non-null, and falls
                // back to the raw content otherwise.
                holder.questionTextView.append(
                    BokeccEmojiUtil.getRichText(
                        holder.itemView.context,
                        question.content,
                        0.8f
                    ) ?: question.content
                )
                // White only shows where no ForegroundColorSpan covers the text, which is the
                // content part.
                holder.questionTextView.setTextColor(Color.WHITE)
            }

            is BaseQuestionItem.AnswerItem -> {
                holder as AnswerViewHolder
                // Both text views are cleared before anything is appended, so recycled answer rows
                // start empty.
                holder.questionTextView.text = null
                holder.answerTextView.text = null
                holder.questionTextView.setLineSpacing(
                    ConvertUtils.dp2px(5f).toFloat(),
                    1f
                )
                holder.answerTextView.setLineSpacing(
                    ConvertUtils.dp2px(5f).toFloat(),
                    1f
                )
                val answer = liveQuestionEntity.answer
                // Answer line order is teacher icon, red answerer name, answer icon, then ": " and
                // the plain content.
                appImageDrawable(holder, R.drawable.video_live_chat_teacher)
                holder.answerTextView.append(
                    SpannableString("${answer.userName} ").apply {
                        setSpan(
                            ForegroundColorSpan(0xFFFF5858.toInt()),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    })

                appImageDrawable(holder, R.drawable.video_live_answer_icon)
                holder.answerTextView.append(": ${answer.content}")
                val question = answer.question
                // The quoted question is set in one go instead of appended, and only the [我] tag
                // is colored. For example, name N with a matching userId gives "N[我]:content" with
                // no spaces.
                holder.questionTextView.text = buildSpannedString {
                    append(question.userName)
                    if(userId == question.userId) {
                        inSpans(ForegroundColorSpan(0xFFFF5858.toInt())) {
                            append("[我]")
                        }
                    }
                    append(":")
                    append(question.content)
                }
            }
        }
    }

    // The first character of the placeholder text is replaced by the image span
    private fun appImageDrawable(holder: RecyclerView.ViewHolder, @DrawableRes drawableRes: Int) {
        // Appends the placeholder to the text view the holder owns. Any holder that is not a
        // QuestionViewHolder is cast to AnswerViewHolder, and that cast throws ClassCastException
        // for other types.
        when (holder) {
            is QuestionViewHolder -> {
                val drawable = holder.questionTextView.resources.getDrawable(drawableRes)
                holder.questionTextView.append(
                    SpannableString("a ").apply {
                        setSpan(
                            CenterAlignImageSpan(drawable),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }

            else -> {
                holder as AnswerViewHolder
                val drawable = holder.answerTextView.resources.getDrawable(drawableRes)
                holder.answerTextView.append(
                    SpannableString("a  ").apply {
                        setSpan(
                            CenterAlignImageSpan(drawable),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item other than QuestionItem is treated as an answer row, matching the else branch
        // in onCreateViewHolder.
        return when (liveQuestionEntities[position]) {
            is BaseQuestionItem.QuestionItem -> QUESTION_MESSAGE
            else -> ANSWER_MESSAGE
        }

    }

    override fun getItemCount(): Int {
        return liveQuestionEntities.size
    }

}
