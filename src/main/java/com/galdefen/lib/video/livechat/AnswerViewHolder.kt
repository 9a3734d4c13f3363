/*
 * Looks up the question and answer TextViews of an inflated item layout once and caches them, so
 * binding need not search the view tree.
 */
package com.galdefen.lib.video.livechat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.R

class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val questionTextView: TextView
    val answerTextView: TextView

    init {
        questionTextView = itemView.findViewById(R.id.question_text_view)
        answerTextView = itemView.findViewById(R.id.answer_text_view)
    }

}
