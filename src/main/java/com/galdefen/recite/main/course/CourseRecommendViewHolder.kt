/*
 * Holds the row's view binding so the adapter can reach its image, title and desc views.
 */
package com.galdefen.recite.main.course

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.recite.databinding.CourseTabRecommendItemBinding

internal class CourseRecommendViewHolder(val mBinding: CourseTabRecommendItemBinding) :
    RecyclerView.ViewHolder(mBinding.root)
