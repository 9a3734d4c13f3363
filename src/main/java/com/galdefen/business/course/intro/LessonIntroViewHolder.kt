/*
 * Holds the text views of one lesson-intro list row; each is looked up by id on its first access
 * and then cached for the holder's lifetime.
 */
package com.galdefen.business.course.intro

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.R
import kotlin.LazyThreadSafetyMode

internal class LessonIntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these properties must only be read from one
     * thread, as RecyclerView binding does on the main thread.
     */
    val day by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.day) }
    val pian by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.pian) }
    val mianfei by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.mianfei) }
    val teacher by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.teacher) }
    val time by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.time) }
    val date by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.date) }
}
