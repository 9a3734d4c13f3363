/*
 * Binds video points to list rows showing formatted time, image, tag icon and remark. A row click
 * and the delete button each pass that row's point to the matching constructor callback.
 */
package com.galdefen.lib.video.videoPoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.lib.video.R

class VideoPointMineAdapter(
    private val onClick: (VideoPointList.Point) -> Unit,
    private val onDelete: (VideoPointList.Point) -> Unit
): RecyclerView.Adapter<VPMineVH>(){

    private var points: MutableList<VideoPointList.Point> = mutableListOf()

    /**
     * Replaces all held points with the list's contents but sends no change notification, so rows
     * update only after the adapter is notified elsewhere.
     */
    fun addData(list: List<VideoPointList.Point>) {
        points.clear()
        points.addAll(list)
    }

    override fun getItemCount(): Int = points.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VPMineVH {
        return VPMineVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.video_point_mine_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VPMineVH, position: Int) {
        val item = points[position]
        holder.time.text = VideoPointUtil.getFormatTime(item.dotTime.toLong())
        Glide.with(holder.image)
            .load(ImageUrlUtil.getUrl(item.picUrl))
            .placeholder(ImagePlaceHolderDrawable(holder.image.context))
            .into(holder.image)
        holder.tagIcon.setImageResource(VideoPointUtil.getTagIcon(item.remark))
        holder.tagName.text = item.remark
        // Listeners capture the item bound now, so a recycled holder reports its newly bound
        // point.
        holder.itemView.setOnClickListener {
            onClick(item)
        }
        holder.deleteButton.setOnClickListener {
            onDelete(item)
        }
    }

}
