/*
 * Binds up to eight Course entries to RecyclerView rows inflated from ce_home_course_item_view,
 * each held by a CourseViewHolder. Binding loads the cover and the optional label image through
 * Glide after resolving URLs with ImageUrlUtil. It fills the title, date range, enrolment count
 * and tags (via TagLinearLayout), and sets a click listener that opens the course intro through
 * CourseComponent.
 */
package com.galdefen.business.course.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.Course
import com.galdefen.business.course.CourseComponent
import com.galdefen.business.course.R

class CourseAdapter(val data: List<Course>) : RecyclerView.Adapter<CourseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return CourseViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ce_home_course_item_view, parent, false
            )
        )
    }

    /**
     * Entries past index 7 are never bound; with 3 courses this returns 3, with 12 it returns 8.
     */
    override fun getItemCount(): Int {
        // 最多显示8门
        return data.size.coerceAtMost(8)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val course = data[position]
        // A null picbk is passed to ImageUrlUtil.getUrl as an empty string rather than skipping
        // the load.
        Glide.with(holder.image).load(ImageUrlUtil.getUrl(course.picbk ?: "")).into(holder.image)
        holder.icon.apply {
            // GONE is set explicitly because a recycled holder may still be VISIBLE from a
            // previous row that had a label.
            if (course.labelUrl.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                Glide.with(this).load(ImageUrlUtil.getUrl(course.labelUrl)).into(this)
            }
        }
        holder.title.text = course.name
        holder.tags.setTags(course.labels)
        holder.date.text = course.dateRange
        holder.count.text = "${course.showNum}人最近报名"

        // The listener captures this row's course, so rebinding a recycled row replaces it with
        // the new course.
        holder.itemView.setOnClickListener {
            ComponentLoader.getInstance().get(
                CourseComponent::class.java
            ).startCourseIntro(it.context, course.id.toString())
            // Reports the click to Sensors Analytics after the intro has been started.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
