/*
 * Holds the title and status text views of one answer row in a RecyclerView list, finding each
 * view in the item layout only on first use.
 */
package com.galdefen.lib.video.vod.cvplayer.popup.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.vod.R

class VPKnowledgeAnswerVH(itemView: View): RecyclerView.ViewHolder(itemView) {
    val answerTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.answer_title) }
    val answerStatus: TextView by lazy { itemView.findViewById<TextView>(R.id.answer_status) }

}
