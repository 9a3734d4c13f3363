/*
 * Holds a row from an inflated layout and looks up its question and answer TextViews by id once,
 * when the holder is created.
 */
package com.galdefen.lib.video.livechat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.R

class QuestionViewHorizontalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val questionView: TextView = itemView.findViewById(R.id.dan_mu_question_view)
    val answerView: TextView = itemView.findViewById(R.id.dan_mu_answer_view)
}
