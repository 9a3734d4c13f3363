/*
 * Caches one chat row's content TextView, found once per holder so rebinding skips lookups.
 */
package com.galdefen.lib.video.playback

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentTextView: TextView = itemView.findViewById(R.id.content)
}
