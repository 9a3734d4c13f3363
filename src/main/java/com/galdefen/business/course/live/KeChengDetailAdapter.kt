/*
 * Shows each lesson as a card in a RecyclerView list and sends taps on the card to a handler
 * chosen by the lesson's status code. onBindViewHolder first puts every view back to a grey
 * default look, because recycled holders would otherwise keep the last item's colours, background
 * and icon. It then restyles statuses 1, 3 and 5. The click listener either calls the
 * StartLiveCourseEvents handler set through setOnClickEvent or shows a toast.
 */
package com.galdefen.business.course.live

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.Glide
import com.galdefen.business.course.DataBean
import com.galdefen.business.course.R
import com.galdefen.recite.service.util.ToastUtil

/**
 * 直播课列表
 *
 * // 课程卡片状态码：1 代表可进入直播间，2 代表直播课未开始，3、5 代表可进入回放，4 代表回放生成中，6 代表可进入点播
 */
class KeChengDetailAdapter(var courseid: String) :
    ListAdapter<DataBean, KeChengDetailViewHolder>(object : DiffUtil.ItemCallback<DataBean>() {
        /**
         * Rows match only when they are the same object, so a new list of equal beans is treated
         * as rows removed and inserted, not updated.
         */
        override fun areItemsTheSame(oldItem: DataBean, newItem: DataBean): Boolean {
            return oldItem === newItem
        }

        /**
         * Uses DataBean's own equals to decide whether a matched row must be rebound.
         */
        override fun areContentsTheSame(oldItem: DataBean, newItem: DataBean): Boolean {
            return oldItem == newItem
        }
    }) {
    // Stays null until setOnClickEvent is called. While it is null, taps on status 1, 3, 5 and 6
    // do nothing.
    private var clickEvent: StartLiveCourseEvents? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeChengDetailViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.ce_lesson_item, parent, false)
        return KeChengDetailViewHolder(view)
    }

    // The click lambdas read this field when a tap happens, so a new handler also applies to rows
    // that are already shown.
    fun setOnClickEvent(event: StartLiveCourseEvents) {
        clickEvent = event
    }

    override fun onBindViewHolder(holder: KeChengDetailViewHolder, position: Int) {
        val data = getItem(position)
        val lessonName = data.lessonName
        val lessonCount = data.lessonCount
        val liveTime = data.liveTime
        val showLiveName = data.showLiveName
        val teacherName = data.teacherName
        val type = data.status
        // These are the defaults. Statuses 2, 4 and 6 keep this grey look.
        holder.study!!.setTextColor(Color.parseColor("#c8c8c8"))
        holder.study!!.setBackgroundResource(0)
        holder.audioView!!.visibility = View.GONE
        holder.kejieshu!!.text = lessonCount
        holder.kejieshu!!.setTextColor(Color.parseColor("#dedede"))
        holder.kejiename!!.setTextColor(Color.parseColor("#222222"))
        holder.kejiename!!.text = lessonName
        holder.teachername!!.text = teacherName
        holder.study!!.text = showLiveName
        holder.zhiBo!!.text = liveTime
        holder.zhiBo!!.setTextColor(Color.parseColor("#c8c8c8"))
        // The time line is hidden when liveTime is null or empty, so it leaves no blank gap.
        if (TextUtils.isEmpty(liveTime)) {
            holder.zhiBo!!.visibility = View.GONE
        } else {
            holder.zhiBo!!.visibility = View.VISIBLE
        }
        // For example, status 1 shows the Glide-loaded live icon, makes the title and count black
        // and the time orange. Status 3 only changes the background.
        when (type) {
            5, -> {
                holder.study!!.setBackgroundResource(R.drawable.anzhengzaixue)
                holder.study!!.setTextColor(Color.parseColor("#fac41e"))
            }
            3, -> holder.study!!.setBackgroundResource(R.drawable.anhuifang)
            1, -> {
                holder.audioView!!.visibility = View.VISIBLE
                Glide.with(holder.audioView!!.context).load(R.drawable.live_kecheng)
                    .into(holder.audioView!!)
                holder.study!!.setTextColor(Color.parseColor("#fac41e"))
                holder.kejieshu!!.setTextColor(Color.parseColor("#000000"))
                holder.kejiename!!.setTextColor(Color.parseColor("#000000"))
                holder.zhiBo!!.setTextColor(Color.parseColor("#ff6023"))
                holder.study!!.setBackgroundResource(R.drawable.anzhengzaixue)
            }
        }
        // Each bind sets a new listener that holds this row's status and bean.
        holder.itemView.setOnClickListener { view ->
            when (type) {
                1 -> {
                    if (clickEvent != null) {
                        clickEvent!!.onStartLive(view.context, data)
                    }

                }
                6 -> {
                    if (clickEvent != null) {
                        clickEvent!!.onStartVod(view.context, data)
                    }

                }
                // Statuses 2 and 4 only show a toast and never call the handler. Unlisted codes do
                // nothing.
                2 -> ToastUtil.show(holder.itemView.context, "课程未开始")

                3, 5, -> if (clickEvent != null) {
                    clickEvent!!.onStartPlayback(view.context, data)
                }

                4 -> ToastUtil.show(holder.itemView.context, "回放生成中")

            }
        }
    }
}
