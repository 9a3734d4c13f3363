package com.galdefen.lib.video.livechat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The questions and the teacher's answers of the room or replay, the newest at the bottom.
 */
class LiveQuestionVerticalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val adapter = LiveQuestionVerticalAdapter()
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUserId(userId: String) {
        adapter.userId = userId
    }

    fun addMessages(messages: List<BaseQuestionItem>, anim: Boolean = true) {
        adapter.addAll(messages)
        adapter.notifyDataSetChanged()
        scrollToEnd(recyclerView, adapter.itemCount, anim)
    }

    fun clearMessages() {
        adapter.clear()
        adapter.notifyDataSetChanged()
    }
}
