/*
 * Caches the child views of one knowledge row in a RecyclerView list. Each view is found by id in
 * the item layout the first time it is read, then reused for every later binding of this holder.
 */
package com.galdefen.lib.video.vod.cvplayer.popup.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.view.ArcView
import com.galdefen.lib.video.vod.R

class VPKnowledgeVH(itemView: View): RecyclerView.ViewHolder(itemView) {
    val time: TextView by lazy { itemView.findViewById<TextView>(R.id.time) }
    val arcProgress: ArcView by lazy { itemView.findViewById<ArcView>(R.id.arc_progress) }
    val tagName: TextView by lazy { itemView.findViewById<TextView>(R.id.tag_name) }
    val ivPlaying: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_playing) }
}
