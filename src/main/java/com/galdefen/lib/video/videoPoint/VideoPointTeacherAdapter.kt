/*
 * Binds a list of points, fixed at construction, to rows that show the formatted dot time, an
 * image loaded with Glide and the remark. A tap on a row passes that row's point to the caller's
 * onClick. The adapter never changes the list, so the item count is always its size.
 */
package com.galdefen.lib.video.videoPoint

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.lib.video.R

class VideoPointTeacherAdapter(private val points: List<VideoPointList.Point>, private val onClick: (VideoPointList.Point) -> Unit) :
    androidx.recyclerview.widget.RecyclerView.Adapter<VPTeacherVH>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): VPTeacherVH {
        val root =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.vod_point_teacher_item, parent, false)
        return VPTeacherVH(root)
    }

    override fun onBindViewHolder(
        holder: VPTeacherVH,
        position: Int,
    ) {
        val item = points[position]
        holder.time.text = VideoPointUtil.getFormatTime(item.dotTime.toLong())
        // Loading into the same ImageView again on rebind replaces Glide's earlier request, so a
        // recycled row shows the placeholder rather than an old image.
        Glide.with(holder.image)
            .load(ImageUrlUtil.getUrl(item.picUrl))
            .placeholder(ImagePlaceHolderDrawable(holder.image.context))
            .into(holder.image)
        holder.tagName.text = item.remark
        // The listener is set again on each bind, so a recycled row calls onClick with its current
        // item.
        holder.itemView.setOnClickListener {
            onClick.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return points.size
    }
}
