/*
 * Wraps a RecyclerView, built in code, around a LiveChatHorizontalAdapter. Chat, question and
 * answer each become a LiveMessageItem through one add path, which refreshes the whole list and
 * scrolls to the last item. The teacher-only filter and the welcome-message switch live in the
 * adapter; this layout only forwards them and fixes the scroll position.
 */
package com.galdefen.lib.video.livechat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion

/**
 * The landscape danmaku list: a [LiveChatHorizontalAdapter] in a RecyclerView that keeps the newest message in view
 * and can show the teacher's messages (and one's own) only.
 */
class LiveChatHorizontalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Declared before recyclerView, whose initializer attaches it; swapping the two would attach a
     * null adapter.
     */
    private val adapter = LiveChatHorizontalAdapter()
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUserId(userId: String) {
        adapter.userId = userId
    }

    fun addMessage(liveChat: LiveChat) = add(LiveMessageItem.LiveChatItem(liveChat))

    fun addQuestion(liveQuestion: LiveQuestion) = add(LiveMessageItem.LiveQuestionItem(liveQuestion))

    fun addAnswer(liveAnswer: LiveAnswer) = add(LiveMessageItem.LiveAnswerItem(liveAnswer))

    private fun add(item: LiveMessageItem) {
        adapter.add(item)
        // The whole list is refreshed, then the view scrolls smoothly to the new last item.
        adapter.notifyDataSetChanged()
        scrollToBottom(true)
    }

    fun addMessages(items: List<LiveMessageItem>, anim: Boolean = true) {
        adapter.addAll(items)
        adapter.notifyDataSetChanged()
        scrollToBottom(anim)
    }

    fun clearMessages() {
        adapter.clear()
        adapter.notifyDataSetChanged()
    }

    fun scrollToBottom(anim: Boolean) {
        // An empty list has no last position, so nothing scrolls.
        if (adapter.itemCount == 0) return
        if (anim) recyclerView.smoothScrollToPosition(adapter.itemCount - 1) else recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun onlyShowTeacher(onlyTeacher: Boolean) {
        adapter.setOnlyShowTeacher(onlyTeacher)
        // After the filter changes which messages show, the view jumps straight to the last item
        // without animation.
        scrollToBottom(false)
    }

    fun disableWelcomeMessage() {
        adapter.disableWelcomeMessage()
    }
}
