/*
 * Looks up the lesson card's text and icon views once per inflated card, so binding can reuse them
 * without searching again.
 */
package com.galdefen.business.course.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.business.course.R

/**
 * The fields stay null if the layout has no matching id. The adapter's `!!` would then throw.
 */
class KeChengDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var kejieshu: TextView? = view.findViewById(R.id.kejieshu)
    var kejiename: TextView? = view.findViewById(R.id.kejiename)
    var teachername: TextView? = view.findViewById(R.id.teachername)
    var study: TextView? = view.findViewById(R.id.study)
    var zhiBo: TextView? = view.findViewById(R.id.zhibo)
    var audioView: ImageView? = view.findViewById(R.id.audioview)
}
