/*
 * Binds one lesson row of a course-detail list. bind fills the index, title and time/teacher line.
 * bindLesson then picks the button text, colours, status label and click action from
 * lesson.lessonState. renderTaskState shows the optional before and after practice tasks through
 * bindTaskState. Each click path that opens a screen also sends an AppLessonListClick event
 * through trackLessonClick, which adds the holder's courseId. Because RecyclerView reuses holders,
 * each bind overwrites the text, visibility and click listeners left by an earlier item rather
 * than adding to them.
 */
package com.galdefen.business.course.courseDetail

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CourseDetailLessonItemBinding
import com.galdefen.business.course.databinding.CourseDetailLessonTypeItemBinding
import com.galdefen.business.course.practice.PracticeRecordActivity
import com.galdefen.business.course.practice.PracticeResultActivity
import com.galdefen.lib.video.live.LiveComponent
import com.galdefen.lib.video.playback.PlaybackActivity
import com.galdefen.lib.video.vodcourse.VodCourseActivity

import java.util.Date

import timber.log.Timber

/**
 * courseId stays fixed for the holder's lifetime. It goes both to the screens launched on click
 * and to every tracking event.
 */
class LessonVH(private val binding: CourseDetailLessonItemBinding, private val courseId: String) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * This is the included task-strip layout; renderTaskState rewrites it on every bind.
     */
    private val taskBinding = binding.taskParent

    /**
     * Returns the same binding after filling it. hadAssistant and position are used only by
     * getShowIndex to build the index text.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    internal fun bind(
        hadAssistant: Boolean,
        position: Int,
        item: LessonItem,
    ): CourseDetailLessonItemBinding {

        return binding.apply {

            this.index.text = getShowIndex(hadAssistant, position)
            lessonTitle.text = "\t\t\t\t\t\t" + item.lesson.lessonName
            val time = dataFormat.format(Date(item.lesson.lessonStartTime))
            // The second line depends on timeShow. When timeShow is 0, only the teacher name
            // shows, which may be empty. Otherwise the formatted start time shows: with a teacher
            // name T it reads "time | T", and with an empty name just the time.
            lessonDesc.text = if (item.lesson.timeShow != 0) {
                if (item.lesson.teacherName.isNotEmpty()) {
                    "$time | ${item.lesson.teacherName}"
                } else {
                    time
                }
            } else {
                item.lesson.teacherName
            }

            // bindLesson handles the main button and row click, and renderTaskState handles the
            // task strip; the two write to separate views.
            bindLesson(binding, item.isLastLearn, item.courseName, item.lesson)

            renderTaskState(item)
        }
    }

    /**
     * The whole strip is hidden when both tasks are null, and each half is visible only when its
     * task exists. This way a reused row never shows a task group from a previous lesson.
     */
    private fun renderTaskState(item: LessonItem): CourseDetailLessonTypeItemBinding {
        return taskBinding.apply {
            val before = item.lesson.practiceBefore
            val after = item.lesson.practiceAfter
            root.isVisible = before != null || after != null
            beforeGroup.isVisible = before != null
            afterGroup.isVisible = after != null

            before?.let {
                // The taskType is 0 for the before task and 1 for the after task; it is forwarded
                // to whichever practice screen the click opens.
                bindTaskState(beforeTaskIcon, beforeTaskState, beforeGroup, 0, item, it)
            }
            after?.let {
                bindTaskState(afterTaskIcon, afterTaskState, afterGroup, 1, item, it)
            }
        }
    }

    private fun bindTaskState(
        taskIconView: ImageView,
        taskStateView: TextView,
        taskRoot: View,
        taskType: Int,
        item: LessonItem,
        task: LessonWrapper.CompanionTask
    ) {
        // A state outside 1 to 6 matches no branch, so the icon, text and listener stay as a
        // previous bind left them.
        when (task.state) {
            1 -> {
                taskIconView.setImageResource(R.drawable.course_lesson_task_uncomplete)
                taskStateView.text = "未开启 | ${dataFormat.format(Date(task.startTime))}开启"
                // Task not open yet: clicking does nothing
                taskRoot.setOnClickListener {
                }
            }

            2 -> {
                // A null correctionPermissionTimes counts as 0. With a positive count, the label
                // comes from acquisitionTime applied to correctionEndTime, where null becomes 0L.
                // Otherwise the fixed not-completed text shows. Both cases use the same icon.
                if ((task.correctionPermissionTimes ?: 0) > 0) {
                    taskIconView.setImageResource(R.drawable.course_lesson_task_uncomplete)
                    taskStateView.text = acquisitionTime(task.correctionEndTime ?: 0L)
                } else {
                    taskIconView.setImageResource(R.drawable.course_lesson_task_uncomplete)
                    taskStateView.text = "未完成"
                }
                taskRoot.setOnClickListener {
                    // Opens the practice for this lesson's camp code and task type, then logs the
                    // click.
                    startPractice(it.context, item.lesson.campCode, taskType)

                    trackLessonClick(
                        "课前预习未完成", item.courseName, "", item.lesson.lessonName ?: "", "课节"
                    )
                }
            }

            // States 3, 4 and 5 share one rendering; state 6 differs from them only in the icon
            // resource.
            3, 4, 5 -> {
                taskIconView.setImageResource(R.drawable.course_lesson_task_completed)
                taskStateView.text = "已完成"
                taskRoot.setOnClickListener {
                    // The record count picks the screen. A null count is treated as 0, so null, 0
                    // or 1 opens the single result screen, while a count such as 3 opens the
                    // record list.
                    if ((task.recordNumber ?: 0) <= 1) {
                        PracticeResultActivity.start(it.context, item.lesson.campCode, taskType)

                        trackLessonClick(
                            "课前预习完成", item.courseName, "", item.lesson.lessonName ?: "", "课节"
                        )
                    } else if ((task.recordNumber ?: 0) > 1) {
                        PracticeRecordActivity.start(it.context, item.lesson.campCode, taskType)
                    } else {
                        Timber.tag("课程详情页").e("不符合的练习次数：${task.recordNumber}")
                    }
                }
            }

            6 -> {
                taskIconView.setImageResource(R.drawable.course_lesson_correnction)
                taskStateView.text = "已完成"
                taskRoot.setOnClickListener {
                    if ((task.recordNumber ?: 0) <= 1) {
                        PracticeResultActivity.start(it.context, item.lesson.campCode, taskType)

                        trackLessonClick(
                            "课前预习完成", item.courseName, "", item.lesson.lessonName ?: "", "课节"
                        )
                    } else if ((task.recordNumber ?: 0) > 1) {
                        PracticeRecordActivity.start(it.context, item.lesson.campCode, taskType)
                    } else {
                        Timber.tag("课程详情页").e("不符合的练习次数：${task.recordNumber}")
                    }
                }
            }
        }
    }

    /**
     * Builds a JSON object of string properties and sends it under the event name
     * AppLessonListClick. page_title is fixed, and course_ID always comes from the holder's
     * courseId rather than from an argument.
     */
    private fun trackLessonClick(
        buttonName: String,
        courseTitle: String,
        courseType: String,
        className: String,
        classType: String
    ) {
        DataStatistics.getInstance().track("AppLessonListClick", JsonObject().apply {
            addProperty("page_title", "课程详情页")
            addProperty("button_name", buttonName)
            addProperty("course_title", courseTitle)
            addProperty("course_ID", courseId)
            addProperty("course_type", courseType)
            addProperty("class_name", className)
            addProperty("class_type", classType)
        })
    }

    /**
     * Each handled lessonState sets the button text and colours, the type label, the live
     * animation's visibility, the status label and the row click action. A lessonState outside 1
     * to 5 changes none of them.
     */
    private fun bindLesson(
        binding: CourseDetailLessonItemBinding,
        isLastLearn: Boolean,
        courseName: String,
        lesson: LessonWrapper.Lesson
    ) {
        binding.apply {

            when (lesson.lessonState) {
                // Live now
                1 -> {

                    setTextStyle(
                        binding = binding,
                        buttonText = "观看",
                        textColor = ENABLE_TEXT_COLOR,
                        buttonColor = HEIGHT_LIGHT_BUTTON_COLOR,
                        courseType = "直播"
                    )

                    livingAnim.visibility = View.VISIBLE
                    // The status text colour is set only in states 1, 4 and through
                    // setLessonStateLearning. States 2, 3 and 5 clear the text without setting a
                    // colour.
                    lessonState.setTextColor(Color.parseColor("#FF5B55"))

                    lessonState.text = "直播中"

                    onClick(binding) {
                        // A null liveId is passed as the string "0".
                        LiveComponent.startLive(
                            it.context,
                            courseId,
                            (lesson.liveId ?: 0).toString()
                        )

                        trackLessonClick("进入直播", courseName, "课程分类", lesson.lessonName ?: "", "课节")
                    }
                }

                // Live not started
                2 -> {
                    setTextStyle(
                        binding = binding,
                        buttonText = "观看",
                        textColor = UNABLE_TEXT_COLOR,
                        buttonColor = UNABLE_BUTTON_COLOR,
                        courseType = "直播"
                    )

                    livingAnim.visibility = View.GONE

                    lessonState.text = null

                    onClick(binding) {
                        ToastUtils.showShort("课程未开始")
                    }
                }

                // Playback being generated
                4 -> {
                    setTextStyle(
                        binding = binding,
                        buttonText = "回看",
                        textColor = UNABLE_TEXT_COLOR,
                        buttonColor = UNABLE_BUTTON_COLOR,
                        courseType = "直播"
                    )

                    livingAnim.visibility = View.GONE

                    lessonState.setTextColor(Color.parseColor("#999999"))

                    lessonState.text = "回放生成中"

                    onClick(binding) {
                        ToastUtils.showShort("回放生成中")
                    }
                }

                // Playback ready
                3 -> {
                    // isLastLearn switches the button to its continue text and marks the status
                    // label as learning. Otherwise the label is cleared, so a reused row does not
                    // keep the mark.
                    setTextStyle(
                        binding = binding,
                        buttonText = if (isLastLearn) "继续" else "回看",
                        textColor = ENABLE_TEXT_COLOR,
                        buttonColor = ENABLE_BUTTON_COLOR,
                        courseType = "直播"
                    )

                    livingAnim.visibility = View.GONE

                    if (isLastLearn) {
                        setLessonStateLearning(this)
                    } else {
                        lessonState.text = null
                    }

                    onClick(binding) {

                        // viewNode is widened to Long for the playback screen, while the video
                        // screen below receives it unchanged.
                        PlaybackActivity.start(
                            it.context,
                            courseId,
                            lesson.lessonId.toString(),
                            lesson.viewNode.toLong()
                        )

                        trackLessonClick("观看课程", courseName, "课程分类", lesson.lessonName ?: "", "课节")
                    }
                }

                // Recorded video
                5 -> {
                    setTextStyle(
                        binding = binding,
                        buttonText = if (isLastLearn) "继续" else "观看",
                        textColor = ENABLE_TEXT_COLOR,
                        buttonColor = ENABLE_BUTTON_COLOR,
                        courseType = "视频"
                    )

                    livingAnim.visibility = View.GONE

                    if (isLastLearn) {
                        setLessonStateLearning(this)
                    } else {
                        lessonState.text = null
                    }

                    onClick(binding) {

                        // The h5Host is read from HostConfigManager when the click happens, not
                        // when the row is bound.
                        VodCourseActivity.start(
                            it.context,
                            courseId,
                            lesson.lessonId.toString(),
                            lesson.viewNode,
                            HostConfigManager.getHostConfig().h5Host
                        )

                        trackLessonClick("观看视频", courseName, "课程分类", lesson.lessonName ?: "", "课节")
                    }
                }
            }
        }

    }

    /**
     * This is public, but in this class it is called only from states 3 and 5 when isLastLearn is
     * true.
     */
    fun setLessonStateLearning(binding: CourseDetailLessonItemBinding) {
        binding.lessonState.setTextColor(Color.parseColor("#FF7926"))
        binding.lessonState.text = "正在学"
    }

    /**
     * The background is created by buttonDrawable from the given colour on each call, so each bind
     * installs its own drawable.
     */
    private fun setTextStyle(
        binding: CourseDetailLessonItemBinding,
        buttonText: String,
        textColor: Int,
        buttonColor: Int,
        courseType: String
    ) {
        binding.button.apply {
            text = buttonText
            setTextColor(textColor)
            background = buttonDrawable(buttonColor)
        }

        binding.lessonType.text = courseType
    }

    /**
     * The listener goes on contentParent, not on the button, so a tap anywhere in the content area
     * runs the action. Each call replaces the listener set by the previous bind.
     */
    private fun onClick(binding: CourseDetailLessonItemBinding, function: (View) -> Unit) {
        binding.contentParent.setOnClickListener {
            function.invoke(it)
        }
    }

}
