package com.galdefen.lib.video.livechat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.LiveMessageItem

/**
 * The chat list of the portrait room and replay: the newest message at the bottom, scrolled to as
 * messages come.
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
    }

    fun disableWelcomeMessage() {
        adapter.disableWelcomeMessage()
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

/** Shows the last item, sliding to it when [anim]. */
internal fun scrollToEnd(recyclerView: RecyclerView, count: Int, anim: Boolean) {
    if (count == 0) return
    if (anim) recyclerView.smoothScrollToPosition(count - 1) else recyclerView.scrollToPosition(count - 1)
}
