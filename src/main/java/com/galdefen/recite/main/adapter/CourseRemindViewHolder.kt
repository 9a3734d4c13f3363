/*
 * Holds the item binding so the course reminder adapter can reach each page's views directly.
 */
package com.galdefen.recite.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.recite.databinding.LayoutItemCourseRemindBinding

class CourseRemindViewHolder(val mBinding: LayoutItemCourseRemindBinding) : RecyclerView.ViewHolder(mBinding.root)
