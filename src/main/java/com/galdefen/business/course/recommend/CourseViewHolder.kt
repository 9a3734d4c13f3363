/*
 * Holds one recommended-course row's views, looked up once by id so CourseAdapter can bind them
 * without repeated findViewById calls.
 */
package com.galdefen.business.course.recommend

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.galdefen.business.course.R

class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: QMUIRadiusImageView2 = itemView.findViewById(R.id.image)
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val title: TextView = itemView.findViewById(R.id.title)
    val date: TextView = itemView.findViewById(R.id.date)
    val count: TextView = itemView.findViewById(R.id.count)
    var tags: TagLinearLayout = itemView.findViewById(R.id.tag_layout)

    init {
        // Press feedback is enabled once per holder and persists as the holder is reused across
        // rows.
        image.setChangeAlphaWhenPress(true)
    }
}
