/*
 * Holds the time, image and tag-name views of one list row, looking each up by id on first read.
 * Unlike VPMineVH it exposes no tag icon or delete button.
 */
package com.galdefen.lib.video.videoPoint

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.R

class VPTeacherVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val time: TextView by lazy {
        itemView.findViewById<TextView>(R.id.time)
    }

    val image: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.image)
    }

    val tagName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.tag_name)
    }
}
