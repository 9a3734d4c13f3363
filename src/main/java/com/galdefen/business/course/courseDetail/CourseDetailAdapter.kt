/*
 * Turns a CourseDetail into a flat RecyclerView list of assistant, lesson and task rows. It also
 * holds shared helpers for those rows: display indexes, colours, a date format, rounded button
 * backgrounds, practice page launching and correction deadline text. setData must run before rows
 * are shown, because it rebuilds the list and records the courseId and assistant flag that the
 * adapter passes to view holders. View type 1 maps to a lesson holder, 3 to an assistant holder
 * and anything else to a task holder.
 */
package com.galdefen.business.course.courseDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.databinding.CourseDetailContactLayoutBinding
import com.galdefen.business.course.databinding.CourseDetailLessonItemBinding
import com.galdefen.business.course.databinding.CourseTaskItemBinding
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.HostConfigManager
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

class CourseDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. onBindViewHolder casts the holder by the item's class, so each item's
     * type must lead onCreateViewHolder to the matching holder.
     */
    private val items = ArrayList<BaseItem>()

    private var hadAssistant = false
    private var courseId = ""
    /**
     * The assistant row goes first, then content in order: a type 1 wrapper with a lesson becomes
     * a lesson row, and a type 2 wrapper with a task becomes a task row. Any other wrapper is
     * dropped. A lesson row is marked when lessonCareId equals its lessonId.
     */
    fun setData(courseId: String, details: CourseDetail) {
        this.courseId = courseId
        items.clear()
        details.assistantJump?.let { items.add(AssistantItem(it)) }
        for (wrapper in details.content) {
            val lesson = wrapper.lesson
            val task = wrapper.task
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
        hadAssistant = details.assistantJump != null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            // courseId is passed by value when the holder is created, so holders made before a
            // later setData with a new id keep the old one.
            1 -> {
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

private const val BEFORE = 0

private const val AFTER = BEFORE + 1

private const val PRACTICE = AFTER +1

private const val TASK_TYPE = 2

private const val ASSISTANT_TYPE = 3

private const val COURSE_TITLE_PLACEHOLDER = "\t\t\t\t\t\t"

private const val LOG_TAG = "课程详情页"

internal val buttonClickEvent=  ButtonClickEvent(LOG_TAG)


internal val UNABLE_TEXT_COLOR : Int = Color.parseColor("#AEAFB4")
internal val ENABLE_TEXT_COLOR : Int = Color.parseColor("#333333")
internal val UNABLE_BUTTON_COLOR : Int = Color.parseColor("#E4E6ED")
internal val ENABLE_BUTTON_COLOR : Int = Color.parseColor("#FFF5B6")

internal val HEIGHT_LIGHT_BUTTON_COLOR : Int = Color.parseColor("#FFDE0E")

private const val LESSON_TYPE=1

/**
 * Locale.Category needs API 24. This branch uses it only above that level and otherwise falls back
 * to the default locale.
 */
internal val dataFormat= if(Build.VERSION.SDK_INT >Build.VERSION_CODES.N){
    SimpleDateFormat("MM月dd日 HH:mm",Locale.getDefault(Locale.Category.DISPLAY))
}
else{
    SimpleDateFormat("MM月dd日 HH:mm",Locale.getDefault())
}


/** Two-digit display index; without an assistant entry numbering starts at 1. */
internal fun getShowIndex(hadAssistant:Boolean, position:Int): String{
    // The assistant occupies position 0, so with it the first lesson at position 1 still shows
    // "01", and without it position 0 shows "01". Values from 10 upward are not padded: position 9
    // with no assistant gives "10".
    val show=if(!hadAssistant){position+1}else position
    if(show<10){return "0$show"}
    return show.toString()
}


fun startPractice(context: Context, code: String?, type:Int, paperCode:String ="",reStart:Int? =0){
    // Opens the practice page as an H5 URL on the configured host, with code, type, paper code and
    // restart as query parameters.
    val url="${HostConfigManager.getHostConfig().h5Host}apph5/static/#/practice/answer/doing?id=${code}&type=$type&paperCode=$paperCode&restart=${reStart}"
    BrowserActivity.start(context,url,false,true)

}

internal fun buttonDrawable(buttonColor:Int): Drawable {
    // RoundRectShape reads eight radii, an x and a y for each of the four corners. Each is set to
    // 4dp in pixels, and the null inner rect gives a filled shape.
    val roundArray= FloatArray(8)
    roundArray.forEachIndexed { index, _ ->
        roundArray[index] = ConvertUtils.dp2px(4f).toFloat()
    }
   return ShapeDrawable(RoundRectShape(roundArray, null, null)).apply {
        this.paint.color = buttonColor
    }

}


fun acquisitionTime(correctionEndTime: Long): String {
    // Remaining time is first taken in whole minutes, truncated by integer division, and then as
    // fractional hours. For example, 30 hours left gives 1800 minutes and temp 30.0, which shows 1
    // day. 5.5 hours gives 330 minutes and shows 5 hours. Exactly 24 hours reaches the day branch
    // first.
    val times: Long = (correctionEndTime - System.currentTimeMillis()) / 1000 / 60
    val temp = times / 60.0f
    return when {
        temp >= 24 -> {
            Math.floor((temp / 24.0f).toDouble()).toInt().toString() + "天后批改截止"
        }
        temp in 1.0f..24.0f -> {
            Math.floor(temp.toDouble()).toInt().toString() + "小时后截止批改"
        }
        temp > 0 && temp < 1 -> {
            "${times}分钟后截止"
        }
        // A deadline with no whole minute left, including one already past, shows as ended. For
        // example, 45 minutes gives 0.75 and shows minutes instead.
        temp < 1 -> {
            "批改已结束"
        }
        else -> {
            Timber.tag(LOG_TAG).e(temp.toString())
            "未知时间"
        }

    }
}
