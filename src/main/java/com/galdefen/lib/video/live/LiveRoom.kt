/*
 * Contract a live room offers its UI: document and video views, chat and question sending, popup
 * dismissal and its fragment.
 */
package com.galdefen.lib.video.live

import com.galdefen.lib.video.live.widget.LiveDocView
import com.galdefen.lib.video.live.widget.LiveVideoView

interface LiveRoom {
    val docView: LiveDocView
    val videoView: LiveVideoView
    fun sendChatMsg(message: String): Boolean
    fun sendQuestion(message: String): Boolean
    /**驱散所有弹出物*/
    fun dismissAllPop()
    var liveFragment: LiveFragment
}
