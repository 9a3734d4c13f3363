/*
 * Holds an inflated row and caches its question and answer TextViews, which are found by id when
 * the holder is created.
 */
package com.galdefen.lib.video.livechat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.R

class RichViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionTextView = itemView.findViewById<TextView>(R.id.question_text_view)
    val answerTextView = itemView.findViewById<TextView>(R.id.answer_text_view)
}
