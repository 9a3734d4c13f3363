/*
 * Shows lesson reminders as banner pages. Each page binds a lesson's teacher picture, lesson name
 * and teacher name, then shows either a live button or a start-time label, chosen by lessonState.
 * Binds and clicks read the adapter's own copy of the lessons by position, not the item passed in,
 * so updateData must refresh both that copy and the base list. Tapping a page opens the live page
 * or shows a toast, then reports the outcome to two analytics trackers.
 */
package com.galdefen.recite.main.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.Glide
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.business.course.CourseApiService.LessonWrapper
import com.galdefen.business.course.CourseComponent
import com.galdefen.recite.databinding.LayoutItemCourseRemindBinding
import com.youth.banner.adapter.BannerAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CourseRemindAdapter(
    private val context: Context,
    data: List<LessonWrapper>,
) : BannerAdapter<LessonWrapper, CourseRemindViewHolder>(data) {
    /**
     * Mirrors the base class's list. onBindView indexes this copy, so its order must match what
     * the banner shows.
     */
    private val dataList = mutableListOf<LessonWrapper>()

    init {
        dataList.addAll(data)
    }

    fun updateData(data: List<LessonWrapper>) {
        dataList.clear()
        dataList.addAll(data)
        // The banner counts the base class's list, so it gets the new one too (and is notified).
        setDatas(data)
    }

    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CourseRemindViewHolder {
        // The binding is inflated with no parent, so its root gets no layout params from XML; they
        // are set here so the item fills the banner page.
        return CourseRemindViewHolder(
            LayoutItemCourseRemindBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            )
        ).apply {
            mBinding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onBindView(
        holder: CourseRemindViewHolder,
        data: LessonWrapper,
        position: Int,
        size: Int,
    ) {
        holder.apply {
            // A missing lesson loads an empty URL and sets empty texts instead of throwing.
            Glide.with(mBinding.root.context).load(dataList[position].lesson?.teacherPicUrl ?: "")
                .into(mBinding.image)
            mBinding.title.text = dataList[position].lesson?.lessonName ?: ""
            mBinding.teacher.text = dataList[position].lesson?.teacherName ?: ""
            // lessonState 1 means the live lesson has started
            if (dataList[position].lesson?.lessonState == 1) {
                mBinding.btnLive.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
                // shift between the two states.
                mBinding.liveTime.visibility = View.INVISIBLE
            } else {
                mBinding.btnLive.visibility = View.INVISIBLE
                mBinding.liveTime.visibility = View.VISIBLE
                // A missing start time falls back to 0L, the epoch, shown in the device's time
                // zone. A start at 14:05 local time shows as 14:05 inside the label text.
                val time = getCourseRemindFormat()
                    .format(Date(dataList[position].lesson?.lessonStartTime ?: 0L))
                mBinding.liveTime.text = "今日${time}直播"
            }
            mBinding.root.setOnClickListener {
                // The tracked result stays the not-started text unless startLivePage has been
                // called first.
                var result = "课时未开始"
                if (dataList[position].lesson?.lessonState == 1) {
                    // A missing courseId or liveId is passed as 0.
                    ComponentLoader.getInstance().get(CourseComponent::class.java)
                        .startLivePage(
                            context,
                            dataList[position].lesson?.lessonName ?: "",
                            dataList[position].courseId ?: 0,
                            dataList[position].lesson?.liveId ?: 0
                        )
                    result = "进入直播间成功"
                } else {
                    Toast.makeText(
                        context,
                        "课时未开始",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Every click is tracked, whether or not the live page opened. remind_type is the
                // same constant in both cases.
                DataStatistics.getInstance()
                    .track("AppHomeCourseRemind", JsonObject().apply {
                        addProperty("course_id", dataList[position].courseId ?: 0)
                        addProperty("course_title", dataList[position].courseName ?: "")
                        addProperty("remind_type", "进入直播间")
                        addProperty("click_result", result)
                    })
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}

/**
 * API levels above 24 use the display-category default locale, and levels 24 and below use
 * Locale.getDefault().
 */
private val courseRemindFormat = if (Build.VERSION.SDK_INT > 24) {
    SimpleDateFormat("HH:mm", Locale.getDefault(Locale.Category.DISPLAY))
} else {
    SimpleDateFormat("HH:mm", Locale.getDefault())
}

/**
 * Returns the one shared instance, so every bind reuses the same formatter.
 */
fun getCourseRemindFormat() = courseRemindFormat
