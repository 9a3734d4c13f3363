/*
 * Shows one image item in the course intro list. The create function inflates the item layout
 * under a parent without attaching it. The bind function reads the image path from the item and
 * logs it under a fixed tag. It then loads that path through Glide into the image view.
 */
package com.galdefen.business.course.intro

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.databinding.CourseIntroImageItemBinding

import timber.log.Timber

/**
 * 课程详情页ViewHolder 教室老师的图片ViewHolder
 */
class TeacherClassRoomViewHolder(val binding: CourseIntroImageItemBinding) :
        BaseViewHolder(binding.root) {
    fun bind(courseTeacherItem: CourseIntroItem.CourseTeacherImageItem) {
        val teacherImage = courseTeacherItem.teacherImage
        Timber.tag("课程介绍页").d(teacherImage)
        // The stored path is turned into a full URL before loading, and a placeholder built from
        // the view's own context shows until the image arrives.
        Glide.with(binding.teacherImage).load(ImageUrlUtil.getUrl(teacherImage))
            .placeholder(ImagePlaceHolderDrawable(binding.teacherImage.context))
            .into(binding.teacherImage)
    }

    companion object {
        fun create(parent: ViewGroup?): TeacherClassRoomViewHolder {
            val binding = CourseIntroImageItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return TeacherClassRoomViewHolder(binding)
        }
    }
}
