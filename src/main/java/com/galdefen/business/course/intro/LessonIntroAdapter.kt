/*
 * Binds lesson intro records to rows of ce_lesson_intro_item. Each row shows a free marker, a day
 * label, the teacher name, the lesson title, and a date and time range cut out of the start and
 * end time strings.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.LessonIntro
import com.galdefen.business.course.R

internal class LessonIntroAdapter(val data: List<LessonIntro>) :
    RecyclerView.Adapter<LessonIntroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonIntroViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ce_lesson_intro_item, parent, false)
        return LessonIntroViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: LessonIntroViewHolder, position: Int) {
        val intro = data[position]
        val endTime = intro.classEndTime
        val startTime = intro.classStartTime
        // A classisfree value of 0 shows the mianfei view, and any other value hides it.
        if (intro.classisfree == 0) {
            holder.mianfei.visibility = View.VISIBLE
        } else {
            holder.mianfei.visibility = View.GONE
        }
        holder.day.text = "Day " + intro.num
        holder.teacher.text = intro.name
        holder.pian.text = intro.className
        // Date is the part after the first five characters up to the space; times drop the last three characters
        try {
            // For an end time shaped like yyyy-MM-dd HH:mm:ss, this gives MM-dd, and the time line
            // becomes HH:mm ~ HH:mm.
            holder.date.text = endTime.substring(5, endTime.indexOf(" "))
            holder.time.text = (startTime.substring(endTime.indexOf(" ") + 1, startTime.length - 3)
                    + " ~ "
                    + endTime.substring(endTime.indexOf(" ") + 1, endTime.length - 3))
        } catch (e: Exception) {
            holder.date.text = ""
            holder.time.text = ""
        }
    }
}
