package com.galdefen.lib.video.pdf

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.databinding.VideoPdfItemLayoutBinding

/**
 * One handout page in the list.
 */
class PdfImageViewHolder(val binding: VideoPdfItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
