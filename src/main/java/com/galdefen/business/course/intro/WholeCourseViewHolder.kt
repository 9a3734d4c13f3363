/*
 * Fills one lesson row of a whole-course list: a day label from the item's position, the lesson
 * name with an icon for task lessons, the teacher, and a date and time range. create inflates the
 * row binding and wraps it. bind then refills every view from a LessonWholeItem each time the row
 * is shown.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CourseIntroLessonItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WholeCourseViewHolder(val binding: CourseIntroLessonItemBinding) :
    BaseViewHolder(binding.root) {

    /**
     * Each holder keeps its own formatters and reuses them on every bind. Both use the device's
     * default locale and time zone.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val dateTime: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun bind(wholeItem: WholeCourseAdapter.WholeItem.LessonWholeItem) {
        val lessonIntro = wholeItem.lessonIntro
        binding.apply {
            days.setPadding(0, SizeUtils.dp2px(18f), 0, 0)
            name.setPadding(0, SizeUtils.dp2px(15f), 0, 0)
            // lessonType 2 marks a task. A task row hides the teacher name and shows the task icon
            // left of the lesson name.
            val task = lessonIntro.lessonType == 2
            teacherName.visibility = if (task) View.GONE else View.VISIBLE
            if (task) {
                val resources = name.context.resources
                val drawable = resources.getDrawable(R.drawable.course_intro_task_icon)
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                // minimum size is used as its bounds.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                name.setCompoundDrawables(drawable, null, null, null)
            } else {
                // Holders are recycled, so the icon must be cleared here. Otherwise a row that
                // once showed a task would keep the icon.
                name.setCompoundDrawables(null, null, null, null)
            }
            // position is zero-based, so position 0 shows "DAY 1".
            days.text = "DAY ${wholeItem.position + 1}"
            name.text = lessonIntro.className
            teacherName.text = lessonIntro.getTeacherName()
            courseTime.visibility = if (lessonIntro.timeShow == 1) View.VISIBLE else View.GONE

            // A null start or end time falls back to epoch 0 and is still formatted, not hidden.
            val date = dateFormat.format(Date(lessonIntro.classStartTime ?: 0))
            val dateStartTime = dateTime.format(Date(lessonIntro.classStartTime ?: 0))
            val dateEndTime = dateTime.format(Date(lessonIntro.classEndTime ?: 0))
            // If start and end give the same minute, one time is shown, e.g. "03-05 | 19:00".
            // Otherwise both are shown, e.g. "03-05 | 19:00 ~ 20:30".
            if (dateStartTime == dateEndTime) {
                courseTime.text = "$date | $dateStartTime"
            } else {
                courseTime.text = "$date | $dateStartTime ~ $dateEndTime"
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup?): WholeCourseViewHolder {
            val inflater = LayoutInflater.from(parent?.context)
            // attachToParent is false because the RecyclerView adds the row view itself.
            val binding = CourseIntroLessonItemBinding.inflate(inflater, parent, false)
            return WholeCourseViewHolder(binding)
        }
    }
}
