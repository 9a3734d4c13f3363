/*
 * Lists the teachers of a course intro entry in a RecyclerView. Each row shows a name, an honour
 * text, a circle-cropped head picture and an optional tap action. The constructor fills the
 * adapter's own list through setData, which also refreshes the whole list. Later setData calls
 * replace that content, and binding reads from the copy by position.
 */
package com.galdefen.business.course.intro

import android.net.Uri
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.android.framework.util.ImageUrlUtil

class TeacherImageAdapter(val data: CourseIntroItem.CourseTeacherItem) :
    RecyclerView.Adapter<TeacherImageViewHolder>() {
    /**
     * This is the adapter's own copy of the teachers, and its size is the item count. It should
     * change only together with a notify call.
     */
    private var items: ArrayList<TeacherData> = arrayListOf()

    init {
        setData(data)
    }

    fun setData(data: CourseIntroItem.CourseTeacherItem) {
        items.clear()
        items.addAll(data.courseTeacher)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherImageViewHolder {
        return TeacherImageViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TeacherImageViewHolder, position: Int) {
        val binding = holder.binding
        val data = items[position]
        binding.teacherName.text = data.name
        binding.teacherDesc.text = data.honour

        Glide.with(binding.teacherHeader).load(ImageUrlUtil.getUrl(data.headPic))
            .placeholder(ImagePlaceHolderDrawable(binding.teacherHeader.context))
            .apply(RequestOptions.circleCropTransform())
            .into(binding.teacherHeader)

        // Tap handling is set up only when the view's context resolves to an activity. The row is
        // clickable only when a jump path exists. On a tap, the activity and the parsed path go to
        // the in-app link handler, and the click is then reported to Sensors analytics.
        ContextUtil.toActivity(binding.root.context)?.let { activity ->
            val jumpPath = data.jumpPath
            binding.root.isClickable = !jumpPath.isNullOrEmpty()
            binding.root.setOnClickListener {
                AppActionHandler.handleInnerAction(activity, Uri.parse(jumpPath ?: ""))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
