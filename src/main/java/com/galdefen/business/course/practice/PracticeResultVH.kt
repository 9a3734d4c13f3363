package com.galdefen.business.course.practice

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.databinding.CeCoursePracticeResultItemBinding

/** One answer of the objective grid on the practice result. */
class PracticeResultVH(val binding: CeCoursePracticeResultItemBinding) : RecyclerView.ViewHolder(binding.root)
