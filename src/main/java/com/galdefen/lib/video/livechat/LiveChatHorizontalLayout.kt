package com.galdefen.lib.video.livechat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.LiveMessageItem

/**
 * The chat over the landscape video ("弹幕"): all messages, or only the teachers' and the user's
 * own.
 */
class LiveChatHorizontalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val adapter = LiveChatHorizontalAdapter()
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUserId(userId: String) {
        adapter.userId = userId
    }

    fun disableWelcomeMessage() {
        adapter.disableWelcomeMessage()
    }

    fun onlyShowTeacher(onlyTeacher: Boolean) {
        adapter.setOnlyShowTeacher(onlyTeacher)
        scrollToEnd(recyclerView, adapter.itemCount, false)
    }

    fun addMessages(messages: List<LiveMessageItem>, anim: Boolean = true) {
        adapter.addAll(messages)
        adapter.notifyDataSetChanged()
        scrollToEnd(recyclerView, adapter.itemCount, anim)
    }

    fun clearMessages() {
        adapter.clear()
        adapter.notifyDataSetChanged()
    }
}
