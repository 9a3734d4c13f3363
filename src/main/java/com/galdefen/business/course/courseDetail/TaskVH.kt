/*
 * Binds one course task row in a RecyclerView, choosing its description, button text, colors and
 * click action from the task's numeric state. bind sets the index, the name and the formatted
 * start time, then each state branch calls render to style the row and puts a click listener on
 * contentParent. That listener either shows a toast or opens a practice screen with the task's
 * campCode. Some clicks also send a tracking event through trackLessonClick, which adds the
 * holder's courseId.
 */
package com.galdefen.business.course.courseDetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CourseTaskItemBinding
import com.galdefen.business.course.practice.PracticeRecordActivity
import com.galdefen.business.course.practice.PracticeResultActivity
import java.util.Date
import timber.log.Timber

internal class TaskVH(
    private val binding: CourseTaskItemBinding,
    private val courseId: String
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(hadAssistant: Boolean, position: Int, courseItem: TaskItem) = binding.apply {
        index.text = getShowIndex(hadAssistant, position)
        val task = courseItem.task
        taskName.text = "\t\t\t\t\t\t" + task.name
        val time = dataFormat.format(Date(task.startTime))
        // taskState is shown only for state 6, and that branch also sets its image.
        taskState.visibility = if (task.state == 6) View.VISIBLE else View.GONE

        // A state outside 1 to 6 matches no branch, so render is not called and no click listener
        // is set.
        when (task.state) {
            1 -> {
                render(this, "${time}开启", "练习", UNABLE_TEXT_COLOR, UNABLE_BUTTON_COLOR)
                contentParent.setOnClickListener {
                    ToastUtils.showShort("练习未开启")
                }
            }
            2 -> {
                // A null permission count counts as 0. Only a positive count shows acquisitionTime
                // of the correction end time (0 when null) instead of the fixed "已开启" text.
                if ((task.correctionPermissionTimes ?: 0) > 0) {
                    render(
                        binding,
                        acquisitionTime(task.correctionEndTime ?: 0L),
                        "练习",
                        ENABLE_TEXT_COLOR,
                        HEIGHT_LIGHT_BUTTON_COLOR
                    )
                } else {
                    render(binding, "已开启", "练习", ENABLE_TEXT_COLOR, HEIGHT_LIGHT_BUTTON_COLOR)
                }

                contentParent.setOnClickListener {
                    startPractice(it.context, task.campCode, 2)
                    trackLessonClick("做练习", courseItem.courseName, task.name ?: "")
                }
            }
            3, 4, 5 -> {
                render(binding, "已完成", "查看", ENABLE_TEXT_COLOR, ENABLE_BUTTON_COLOR)
                contentParent.setOnClickListener {
                    // A null recordNumber counts as 0. With 0 or 1 records the click opens the
                    // single result screen and is tracked. With 2 or more it opens the record
                    // list, which is not tracked.
                    if ((task.recordNumber ?: 0) <= 1) {
                        PracticeResultActivity.start(it.context, task.campCode ?: "", 2)
                        trackLessonClick("查看练习", courseItem.courseName, task.name ?: "")
                    } else if ((task.recordNumber ?: 0) > 1) {
                        PracticeRecordActivity.start(it.context, task.campCode ?: "", 2)
                    } else {
                        Timber.tag("课程详情页").e("不符合的练习次数：${task.recordNumber}")
                    }
                }
            }
            // Clicks work as in states 3 to 5. This state differs in showing the taskState image
            // and using the highlight button color.
            6 -> {
                taskState.setImageResource(R.drawable.course_lesson_correnction)
                render(binding, "已完成", "查看", ENABLE_TEXT_COLOR, HEIGHT_LIGHT_BUTTON_COLOR)
                contentParent.setOnClickListener {
                    if ((task.recordNumber ?: 0) <= 1) {
                        PracticeResultActivity.start(it.context, task.campCode ?: "", 2)
                        trackLessonClick("查看练习", courseItem.courseName, task.name ?: "")
                    } else if ((task.recordNumber ?: 0) > 1) {
                        PracticeRecordActivity.start(it.context, task.campCode ?: "", 2)
                    } else {
                        Timber.tag("课程详情页").e("不符合的练习次数：${task.recordNumber}")
                    }
                }
            }
        }
    }

    /**
     * The description always gets a fixed prefix, so "已完成" is shown as "练习 | 已完成".
     */
    private fun render(binding: CourseTaskItemBinding, desc: String, buttonName: String, textColor: Int, buttonColor: Int) =
        binding.apply {
            taskDesc.text = "练习 | $desc"
            taskBtn.text = buttonName
            taskBtn.setTextColor(textColor)
            taskBtn.background = buttonDrawable(buttonColor)
        }

    /**
     * Every event sends course_type as an empty string and class_type as a fixed value. The course
     * ID comes from the constructor and not from the clicked item.
     */
    private fun trackLessonClick(buttonName: String, courseTitle: String?, className: String) {
        DataStatistics.getInstance().track("AppLessonListClick", JsonObject().apply {
            addProperty("page_title", "课程详情页")
            addProperty("button_name", buttonName)
            addProperty("course_title", courseTitle)
            addProperty("course_ID", courseId)
            addProperty("course_type", "")
            addProperty("class_name", className)
            addProperty("class_type", "任务")
        })
    }
}
