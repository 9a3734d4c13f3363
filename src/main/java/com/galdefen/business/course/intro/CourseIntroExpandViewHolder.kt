/*
 * Shows the "view whole course" row. Tapping it opens WholeCourseActivity for the given courseId,
 * and the label comes from the item's CourseExpand name.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.galdefen.business.course.databinding.CourseIntroExpandItemBinding

class CourseIntroExpandViewHolder(val binding: CourseIntroExpandItemBinding) : BaseViewHolder(binding.root) {

    fun bind(courseExpandItem: CourseIntroItem.CourseExpandItem, context: Context, courseId: String) {
        // The listener is set again on every bind, so a reused holder opens the courseId of its
        // latest bind.
        binding.expandContent.setOnClickListener {
            WholeCourseActivity.start(context, courseId)
        }
        binding.chakan.text = courseExpandItem.courseExpand.name
    }

    companion object {
        fun create(parent: ViewGroup?): CourseIntroExpandViewHolder {
            val binding = CourseIntroExpandItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return CourseIntroExpandViewHolder(binding)
        }
    }
}
