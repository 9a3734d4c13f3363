/*
 * Holds a question row whose whole item view is a TextView created in code, exposed as
 * questionTextView.
 */
package com.galdefen.lib.video.livechat

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class QuestionViewHolder(context: Context) : RecyclerView.ViewHolder(TextView(context)) {
    val questionTextView = itemView as TextView
}
