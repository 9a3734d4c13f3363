/*
 * The portrait chat list. It has the same RecyclerView set-up as the landscape one but takes
 * LiveMessageItem directly. A single message is announced as one inserted row, and the view jumps
 * to it. A batch refreshes every row and scrolls smoothly or jumps, as asked.
 */
package com.galdefen.lib.video.livechat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.LiveMessageItem

/**
 * The portrait chat list: a [LiveChatVerticalAdapter] in a RecyclerView that keeps the newest message in view.
 */
class LiveChatVerticalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val adapter = LiveChatVerticalAdapter()
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUserId(userId: String) {
        adapter.userId = userId
        // Full refresh, so rows already on screen are bound again with the new user id.
        adapter.notifyDataSetChanged()
    }

    fun clearMessages() {
        adapter.clear()
        adapter.notifyDataSetChanged()
    }

    fun addMessage(item: LiveMessageItem) {
        adapter.add(item)
        // The item is already appended, so itemCount - 1 is its position.
        adapter.notifyItemInserted(adapter.itemCount - 1)
        recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun addMessages(items: List<LiveMessageItem>, anim: Boolean = true) {
        adapter.addAll(items)
        adapter.notifyDataSetChanged()
        // An empty batch into an empty adapter leaves no position to scroll to.
        if (adapter.itemCount == 0) return
        if (anim) recyclerView.smoothScrollToPosition(adapter.itemCount - 1) else recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun disableWelcomeMessage() {
        adapter.disableWelcomeMessage()
    }
}
