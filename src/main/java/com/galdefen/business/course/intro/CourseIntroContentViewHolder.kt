/*
 * Binds one lesson row of the course intro list. create inflates the lesson item layout, and bind
 * fills the day label, lesson name, teacher and date/time line from a CourseContentItem. The top
 * spacing, the task icon, the teacher visibility and the time visibility follow the item's
 * position, lessonType and timeShow.
 */
package com.galdefen.business.course.intro

import android.graphics.drawable.Drawable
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

class CourseIntroContentViewHolder(val binding: CourseIntroLessonItemBinding) : BaseViewHolder(binding.root) {
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val dateTime = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun bind(courseContentItem: CourseIntroItem.CourseContentItem) {
        val courseContent = courseContentItem.courseContent
        val position = courseContentItem.position
        binding.apply {
            // The first row gets less top padding than the rest (12/9 dp against 18/15 dp).
            if (position == 0) {
                days.setPadding(0, SizeUtils.dp2px(12F), 0, 0)
                name.setPadding(0, SizeUtils.dp2px(9F), 0, 0)
            } else {
                days.setPadding(0, SizeUtils.dp2px(18F), 0, 0)
                name.setPadding(0, SizeUtils.dp2px(15F), 0, 0)
            }
            // lessonType 2 is shown as a task with an icon and without a teacher
            val isTask = courseContent.lessonType == 2
            teacherName.visibility = if (isTask) View.GONE else View.VISIBLE
            if (isTask) {
                val drawable: Drawable = name.context.resources.getDrawable(R.drawable.course_intro_task_icon)
                // setCompoundDrawables draws a drawable only with the bounds it already has, so
                // the bounds are set to its intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                name.setCompoundDrawables(drawable, null, null, null)
            } else {
                // Icons are cleared for non-task rows because a reused holder would otherwise keep
                // a task icon from an earlier bind.
                name.setCompoundDrawables(null, null, null, null)
            }
            // Position is zero-based, so position 0 shows "DAY 1".
            days.text = "DAY ${courseContentItem.position + 1}"
            name.text = courseContent.className
            teacherName.text = courseContent.getTeacherName()
            courseTime.visibility = if (courseContent.timeShow == 1) View.VISIBLE else View.GONE
            // A null start or end time falls back to 0 and is formatted in the device's default
            // time zone and locale.
            val startDate = dateFormat.format(Date(courseContent.classStartTime ?: 0L))
            val startTime = dateTime.format(Date(courseContent.classStartTime ?: 0L))
            val endTime = dateTime.format(Date(courseContent.classEndTime ?: 0L))
            // Only the HH:mm strings are compared. A start of 09:00 and an end of 09:00 show
            // "03-05 | 09:00" with no range.
            if (startTime == endTime) {
                courseTime.text = "$startDate | $startTime"
            } else {
                courseTime.text = "$startDate | $startTime ~ $endTime"
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup?): CourseIntroContentViewHolder {
            val binding = CourseIntroLessonItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return CourseIntroContentViewHolder(binding)
        }
    }
}
