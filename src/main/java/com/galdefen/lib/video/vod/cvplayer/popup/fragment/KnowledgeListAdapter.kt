/*
 * Shows a side list that mixes video knowledge points with interactive items in time order.
 * submitData rebuilds the shared dataList from both sources. getItemViewType picks a row layout
 * from each element's type, and onBindViewHolder fills the row and sends taps to the matching
 * constructor callback. pointCode selects the highlighted point and is read only at bind time, so
 * a change shows only after the rows are rebound.
 */
package com.galdefen.lib.video.vod.cvplayer.popup.fragment

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.videoPoint.NewVideoPointList
import com.galdefen.lib.video.videoPoint.VideoPointUtil
import com.galdefen.lib.video.videoPoint.VodInteractContent
import com.galdefen.lib.video.vod.R

class KnowledgeListAdapter(
    private val context: Context,
    private val onClick: (NewVideoPointList.NewPoint) -> Unit,
    private val onClickInteract: (VodInteractContent) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only NewPoint or VodInteractContent items; any element that is not a NewPoint is cast
     * to VodInteractContent when bound.
     */
    private val dataList = mutableListOf<Any>()
    /**
     * Each point's code is compared with this during binding, so a matching row is drawn as the
     * one playing.
     */
    var pointCode: String = ""

    override fun getItemViewType(position: Int): Int {
        // View type 0 means a point and 1 means anything else; onCreateViewHolder and
        // onBindViewHolder depend on these same two values.
        return if (dataList[position] is NewVideoPointList.NewPoint) 0 else 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) VPKnowledgeVH(
            LayoutInflater.from(parent.context).inflate(R.layout.vod_knowledge_list_item, parent, false)) else VPKnowledgeAnswerVH(
            LayoutInflater.from(parent.context).inflate(R.layout.vod_knowledge_answer_item, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == 0){
            viewHolder as VPKnowledgeVH
            val item = dataList[position] as NewVideoPointList.NewPoint
            // dotTime is in milliseconds, matching the seconds-times-1000 comparison in
            // submitData.
            viewHolder.time.text = VideoPointUtil.ms2MS(item.dotTime.toLong())
            viewHolder.tagName.text = item.remark
            viewHolder.itemView.setOnClickListener {
                onClick(item)
                DataStatistics.instance.track("AppButtonClick", JsonObject().apply {
                    addProperty("page_title", "知识点目录侧边栏")
                    addProperty("button_name", item.remark)
                })
            }
            Glide.with(context).load(R.drawable.icon_palying).into(viewHolder.ivPlaying)
            // The current point shows the playing icon and a highlighted title, while other rows
            // show their arc progress. isInvisible keeps the hidden view's space, so the row
            // layout does not shift.
            if (item.code == pointCode) {
                viewHolder.ivPlaying.isVisible = true
                viewHolder.arcProgress.isInvisible = true
                viewHolder.tagName.setTextColor(Color.parseColor("#FBDE00"))
            } else {
                viewHolder.ivPlaying.isInvisible = true
                viewHolder.arcProgress.isVisible = true
                viewHolder.tagName.setTextColor(Color.WHITE)
                // viewingRate is scaled to a percentage, for example 0.37 becomes 37.
                viewHolder.arcProgress.setProgress((item.viewingRate.toDouble() * 100).toInt())
            }
        } else{
            viewHolder as VPKnowledgeAnswerVH
            val item = dataList[position] as VodInteractContent
            // A null paperName shows as empty text so a recycled row keeps no old title.
            viewHolder.answerTitle.text = item.paperName ?: ""
            viewHolder.answerStatus.text = item.getPointListTypeText(context)
            viewHolder.itemView.setOnClickListener {
                onClickInteract(item)
            }
        }
    }

    override fun getItemCount() = dataList.size

    // Merges knowledge points and interactions into one list ordered by time (pushTime is in seconds).
    fun submitData(newData: List<NewVideoPointList.NewPoint>? = null, interactData: List<VodInteractContent>? = null) {
        dataList.clear()
        val newPoint = mutableListOf<NewVideoPointList.NewPoint>()
        newPoint.addAll(newData ?: emptyList())
        val interact = mutableListOf<VodInteractContent>()
        interact.addAll(interactData ?: emptyList())
        // This merges two lists, and the result is in time order only if each input is already
        // sorted. On a tie the point goes first, for example dotTime 5000 against pushTime 5.
        while (newPoint.isNotEmpty() && interact.isNotEmpty()){
            val point = newPoint.first().dotTime
            // A null pushTime counts as 0, so that interaction is placed before any point with a
            // positive dotTime.
            val pointInteract = interact.first().pushTime.orZero() * 1000
            if(point <= pointInteract) {
                dataList.add(newPoint.removeFirst())
            }else{
                dataList.add(interact.removeFirst())
            }
        }
        // When one list runs out, the rest of the other list is added in its given order.
        if(newPoint.isNotEmpty()){
            dataList.addAll(newPoint)
        }
        if(interact.isNotEmpty()){
            dataList.addAll(interact)
        }
        // The whole list is rebuilt, so every row is refreshed.
        notifyDataSetChanged()
    }

}

/**
 * Turns null into 0; submitData uses it for pushTime.
 */
fun Int?.orZero(): Int = this ?: 0
