package com.galdefen.lib.video.live

import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.livechat.LiveChat

/**
 * The room's current screen (portrait or landscape): the activity hands it what the room delivers.
 */
interface LiveFragment {
    fun showAnswerSheet()
    fun addMessage(liveChat: LiveChat)
    fun addQuestion(liveQuestion: LiveQuestion)
    fun addAnswer(liveAnswer: LiveAnswer)
    fun onClearAllMessage()
    fun addMessages(listLive: List<LiveChat>, anim: Boolean)
}
