/*
 * Backs the quick-input strip. It keeps an ordered list of strings and binds each one to a styled
 * TextView that may show emoji as rich text. On a tap it passes the raw string to
 * itemClickListener and records a click event. addAll and add refresh the whole list; clear
 * empties it without notifying, so the display catches up on the next addAll or add.
 */
package com.galdefen.lib.video.live.widget.quickinput

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.livechat.BokeccEmojiUtil

class QuickInputViewAdapter : RecyclerView.Adapter<InputHolder>() {
    private val quickInputValues: ArrayList<String> by lazy { arrayListOf<String>() }
    var itemClickListener: ItemClickListener? = null
    private val buttonClickEvent = ButtonClickEvent("直播页面")

    fun addAll(inputValues: List<String>) {
        quickInputValues.addAll(inputValues)
        notifyDataSetChanged()
    }

    fun add(inputValue: String) {
        quickInputValues.add(inputValue)
        notifyDataSetChanged()
    }

    fun clear() {
        quickInputValues.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputHolder {
        return InputHolder(parent.context)
    }

    override fun onBindViewHolder(holder: InputHolder, position: Int) {
        val chatEntity = quickInputValues[position]
        holder.textView.gravity = Gravity.CENTER
        holder.textView.textSize = 14f
        // Text is cleared and then appended, so a recycled holder never keeps the previous entry's
        // text.
        holder.textView.text = null
        holder.textView.setBackgroundResource(R.drawable.live_chat_quick_input_item_bg)
        holder.textView.setPadding(
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f)
        )
        holder.textView.setTextColor(0xFF333333.toInt())
        // Falls back to the plain string when getRichText returns null.
        holder.textView.append(
            BokeccEmojiUtil.getRichText(
                holder.itemView.context,
                chatEntity,
                0.8f
            ) ?: chatEntity
        )
        // A new listener is set on every bind and captures this position's string, so a recycled
        // view always reports its current entry.
        holder.textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClickListener?.onItemClick(chatEntity)
                buttonClickEvent.track("快捷输入")
            }

        })
    }

    override fun getItemCount(): Int {
        return quickInputValues.size
    }

    interface ItemClickListener {
        fun onItemClick(inputString: String)
    }
}
