package com.galdefen.business.course.practice

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.databinding.CoursePracticeRecordItemBinding

/** One attempt in the practice record list. */
class RecordViewHolder(val binding: CoursePracticeRecordItemBinding) : RecyclerView.ViewHolder(binding.root)
