/*
 * Shows Point items as rows with a formatted time and a remark. A tap on a row reports the point
 * and its row index through the onClick callback.
 */
package com.galdefen.lib.video.videoPoint

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil
import com.galdefen.lib.video.databinding.VideoDotSportLayoutBinding
import com.galdefen.lib.video.videoPoint.VideoPointList.Point

class VideoHitSportAdapter(
    points: List<Point>, private val onClick: (Point, Int) -> Unit
) :
    RecyclerView.Adapter<VideoHitSportViewHolder>() {

    /**
     * Copied at construction, so later changes to the caller's list do not change the rows or the
     * item count.
     */
    private val points: List<Point> = points.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHitSportViewHolder {
        val itemBinding =
            VideoDotSportLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoHitSportViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: VideoHitSportViewHolder, position: Int) {
        val point = points[position]
        holder.binding.run {
            // Hides the connector line on the first row only.
            viewLine.isVisible = position != 0
            // dotTime is widened to Long and passed to PlayerUtil.ms2HMS to produce the displayed
            // text.
            pointTime.text = PlayerUtil.ms2HMS(point.dotTime.toLong())
            pointDesc.text = point.remark
            pointContent.setOnClickListener {
                onClick.invoke(point, position)
            }
        }
    }

    override fun getItemCount(): Int = points.size
}
