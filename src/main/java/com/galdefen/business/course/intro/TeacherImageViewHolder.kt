/*
 * Holds one horizontal teacher-image row. create inflates the binding into the parent without
 * attaching it, because RecyclerView attaches the item view itself.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.databinding.CourseIntroHorizontalItemBinding

class TeacherImageViewHolder(val binding: CourseIntroHorizontalItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): TeacherImageViewHolder =
            TeacherImageViewHolder(CourseIntroHorizontalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
