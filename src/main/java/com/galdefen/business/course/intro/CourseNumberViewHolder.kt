/*
 * Shows a course's lesson count in one list row. The create function inflates the row layout under
 * the given parent, and bind writes the number into a fixed label text.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.galdefen.business.course.databinding.CourseWholeNumberBinding

class CourseNumberViewHolder(val binding: CourseWholeNumberBinding) :
    BaseViewHolder(binding.root) {
    fun bind(number: Int) {
        binding.courseNumber.text = "共 $number 课节"
    }

    companion object {
        fun create(parent: ViewGroup?): CourseNumberViewHolder {
            // The attach flag is false because the list attaches each holder's view itself.
            val binding = CourseWholeNumberBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return CourseNumberViewHolder(binding)
        }
    }
}
