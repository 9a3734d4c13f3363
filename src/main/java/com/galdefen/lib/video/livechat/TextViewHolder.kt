/*
 * Holds a row whose item view is a plain TextView created in code, exposed as textView.
 */
package com.galdefen.lib.video.livechat

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(context: Context) : RecyclerView.ViewHolder(TextView(context)) {
    val textView = itemView as TextView
}
