package com.galdefen.lib.video.videoPoint

import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.databinding.VideoDotSportLayoutBinding

/**
 * One point of the video point strip, bound by VideoHitSportAdapter.
 */
class VideoHitSportViewHolder(val binding: VideoDotSportLayoutBinding) : RecyclerView.ViewHolder(binding.root)
