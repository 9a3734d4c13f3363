/*
 * Callbacks for a danmu overlay: render chats, questions and optional answers together, set the
 * user id, switch danmu on or off, and clear it.
 */
package com.galdefen.lib.video.playback.cvplayer

import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.livechat.LiveChat

interface IDanmuView {
    fun onRenderAll(
        liveChatList: List<LiveChat>,
        questionList: List<LiveQuestion>,
        answerList: List<LiveAnswer>?
    )
    fun onSetUserId(userId: String)
    fun onDanmuEnable(enable: Boolean)
    fun onClearDanmu()
}
