/*
 * Shows a fixed list of courses as rows of image, title and intro, and tapping a row opens that
 * course's intro through the course component. The list is read again on every count and bind, so
 * the rows follow whatever it holds at each call.
 */
package com.galdefen.recite.main.course

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.Course
import com.galdefen.business.course.CourseComponent
import com.galdefen.recite.databinding.CourseTabRecommendItemBinding

internal class CourseRecommendAdapter(
    val data: List<Course>
) : RecyclerView.Adapter<CourseRecommendViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseRecommendViewHolder {
        val binding =
            CourseTabRecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CourseRecommendViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CourseRecommendViewHolder, position: Int) {
        // This local shadows the list property, so below it `data` means the single course at this
        // position.
        val data = data[position]
        // A null picbk becomes an empty string before the URL is built, and Glide loads the result
        // into this row's own image view.
        Glide.with(holder.mBinding.image)
            .load(ImageUrlUtil.getUrl(data.picbk ?: "")).into(holder.mBinding.image)
        holder.mBinding.title.text = data.name
        holder.mBinding.desc.text = data.intro

        // The listener is set again on each bind, so a recycled holder opens the course it now
        // shows.
        holder.mBinding.root.setOnClickListener {
            ComponentLoader.getInstance().get(CourseComponent::class.java)
                .startCourseIntro(it.context, data.id.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
