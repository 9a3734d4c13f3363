/*
 * Holds one title row of the course intro list: create inflates its layout unattached to the
 * parent, and bind copies the item's course title text and number into the row's two text views.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.galdefen.business.course.databinding.CourseIntroTitleItemBinding

class CourseIntroTitleViewHolder(val binding: CourseIntroTitleItemBinding) :
    BaseViewHolder(binding.root) {

    fun bind(courseIntroTitleItem: CourseIntroItem.CourseIntroTitleItem) {
        val courseTitle = courseIntroTitleItem.courseTitle
        binding.introTitle.text = courseTitle.title
        binding.introNum.text = courseTitle.num
    }

    companion object {

        fun create(parent: ViewGroup?): CourseIntroTitleViewHolder {
            val inflater = LayoutInflater.from(parent?.context)
            // attachToRoot is false because the list adds the row to the parent itself.
            val item = CourseIntroTitleItemBinding.inflate(inflater, parent, false)

            return CourseIntroTitleViewHolder(item)
        }
    }
}
