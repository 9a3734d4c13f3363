package com.galdefen.business.course.courseDetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galdefen.business.course.databinding.CourseDetailContactLayoutBinding
import com.galdefen.business.course.databinding.CourseDetailLessonItemBinding
import com.galdefen.business.course.databinding.CourseTaskItemBinding

class CourseDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<BaseItem>()

    private var hadAssistant = false
    private var courseId = ""
    /**
     * Rebuilds every row from scratch. The assistant row comes first when present, then content
     * entries in their order.
     */
    fun setData(courseId: String, details: CourseDetail) {
        this.courseId = courseId
        items.clear()
        details.assistantJump?.let { items.add(AssistantItem(it)) }
        for (wrapper in details.content) {
            val lesson = wrapper.lesson
            val task = wrapper.task
            // An entry gets no row when its type is not 1 or 2, or when its matching payload is
            // null.
            if (wrapper.type == 1 && lesson != null) {
                items.add(
                    LessonItem(
                        details.courseName ?: "",
                        details.lessonCareId == lesson.lessonId,
                        lesson
                    )
                )
            } else if (wrapper.type == 2 && task != null) {
                items.add(TaskItem(details.courseName ?: "", task))
            }
        }
        // With an assistant row at index 0, lesson and task positions start at 1. This flag goes
        // to each bind with the position.
        hadAssistant = details.assistantJump != null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Any view type other than 1 or 3 gets a task holder. onBindViewHolder casts by item
        // class, so each item's type must match its holder.
        return when (viewType) {
            1 -> {
                // A holder keeps the courseId from when it was created, not from later setData
                // calls.
                LessonVH(
                    CourseDetailLessonItemBinding.inflate(inflater, viewGroup, false),
                    courseId
                )
            }
            3 -> {
                ContactAssistantVH(CourseDetailContactLayoutBinding.inflate(inflater, viewGroup, false))
            }
            else -> {
                TaskVH(CourseTaskItemBinding.inflate(inflater, viewGroup, false), courseId)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is LessonItem -> (holder as LessonVH).bind(hadAssistant, position, item)
            is TaskItem -> (holder as TaskVH).bind(hadAssistant, position, item)
            is AssistantItem -> (holder as ContactAssistantVH).bind(item.jump)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }


}
