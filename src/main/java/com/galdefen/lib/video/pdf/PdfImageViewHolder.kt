package com.galdefen.lib.video.pdf

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.databinding.VideoPdfItemLayoutBinding

/**
 * One page of the handouts list, bound by PdfImageAdapter.
 */
class PdfImageViewHolder(val binding: VideoPdfItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
