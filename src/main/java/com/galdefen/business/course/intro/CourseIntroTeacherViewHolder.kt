/*
 * Holds one teacher row of the course intro list: create inflates its layout unattached to the
 * parent, and bind fills the row's inner list with images built from the teacher item.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.galdefen.business.course.databinding.CourseIntroTeacherItemBinding

class CourseIntroTeacherViewHolder(val binding: CourseIntroTeacherItemBinding) :
    BaseViewHolder(binding.root) {

    init {
        // Nested scrolling is off, so the inner list does not take part in nested scrolling with
        // the enclosing list.
        binding.recycler.isNestedScrollingEnabled = false
    }

    fun bind(courseTeacherItem: CourseIntroItem.CourseTeacherItem) {
        binding.recycler.adapter = TeacherImageAdapter(courseTeacherItem)
    }

    companion object {

        fun create(parent: ViewGroup?): CourseIntroTeacherViewHolder {
            val infalter = LayoutInflater.from(parent?.context)
            val item = CourseIntroTeacherItemBinding.inflate(infalter, parent, false)
            return CourseIntroTeacherViewHolder(item)
        }

    }
}
