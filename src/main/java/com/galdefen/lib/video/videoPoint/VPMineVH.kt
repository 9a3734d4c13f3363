/*
 * Holds the five child views of one list row for a RecyclerView. Each view is looked up by id
 * inside the row on first read, and that reference is reused for later binds of this holder.
 */
package com.galdefen.lib.video.videoPoint

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.R

class VPMineVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val time: TextView by lazy {
        itemView.findViewById<TextView>(R.id.time)
    }

    val image: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.image)
    }

    val tagIcon: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.tag_icon)
    }

    val tagName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.tag_name)
    }

    val deleteButton: TextView by lazy {
        itemView.findViewById<TextView>(R.id.delete_button)
    }
}
