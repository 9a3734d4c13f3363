/*
 * Holds one landscape danmaku row and looks up its text view once, when the holder is created.
 */
package com.galdefen.lib.video.livechat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.R

/**
 * One danmaku line of the landscape chat.
 */
class ChatViewHorizontalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.dan_mu_display_view)
}
