/*
 * Lists a user's practice records with name, start date, rounded-up duration, accuracy and a state
 * label. A tap routes either back into the practice or to its result screen. Records are copied
 * once from the PracticeRecord given at construction, and each tap also sends a button-click
 * statistic through track.
 */
package com.galdefen.business.course.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.business.course.courseDetail.startPractice
import com.galdefen.business.course.databinding.CoursePracticeRecordItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

class RecordAdapter(
        private val context: Context,
        private val type: Int,
        private val code: String,
        recordData: PracticeRecord
) : RecyclerView.Adapter<RecordViewHolder>() {

    /**
     * Owned copy of the record content; a null content leaves it empty, so the list shows no rows.
     */
    private val recordList = arrayListOf<RecordData>()

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    init {
        setData(recordData)
    }

    private fun setData(recordData: PracticeRecord) {
        recordList.clear()
        recordData.content?.let { recordList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        return RecordViewHolder(
                CoursePracticeRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val data: RecordData = recordList[position]
        val binding = holder.binding
        binding.practiceName.text = data.name
        // State 0 offers to continue answering and 1 to view; 2, 3 and 4 also show a
        // correction-status label.
        when (data.state) {
            0 -> {
                binding.seeTv.text = "继续答题"
                binding.practiceState.visibility = View.GONE
            }
            1 -> {
                binding.seeTv.text = "查看"
                binding.practiceState.visibility = View.GONE
            }
            2 -> {
                binding.practiceState.visibility = View.VISIBLE
                binding.practiceState.text = "待批改"
                binding.seeTv.text = "查看"
            }
            3 -> {
                binding.practiceState.visibility = View.VISIBLE
                binding.practiceState.text = "批改中"
                binding.seeTv.text = "查看"
            }
            4 -> {
                binding.practiceState.visibility = View.VISIBLE
                binding.practiceState.text = "已批改"
                binding.seeTv.text = "查看"
            }
        }
        // startTime is read as epoch milliseconds and shown as year.month.day in the device
        // locale.
        val date = dateFormat.format(Date(data.startTime))
        binding.practiceDate.text = date
        // Duration in milliseconds is rounded up to whole minutes, so 90000 ms gives 1.5 and shows
        // 2min, and 0 shows 0min.
        val minute = ceil(data.duration / 60_000f).toInt()
        binding.timeTv.text = "用时：${minute}min"
        binding.correct.text = "正确率：${data.rightPercent}%"
        binding.itemContent.setOnClickListener {
            // Only state 0 resumes the practice; every other state opens the result screen for the
            // same paper code.
            if (data.state == 0) {
                startPractice(context, code, type, data.paperCode)
                track("继续作答")
            } else {
                PracticeResultActivity.start(context, code, type, data.paperCode)
                track("查看")
            }
        }
    }

    override fun getItemCount(): Int = recordList.size

    /**
     * Reports a button click on the practice record page with the given button name.
     */
    fun track(buttonName: String){
        DataStatistics.getInstance().track("AppButtonClick",  JsonObject().apply {
            addProperty("page_title","练习记录页")
            addProperty("button_name",buttonName)
        })
    }
}
