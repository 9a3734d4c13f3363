/*
 * Shows the playback chat in a LiveChatVerticalLayout. Once the view exists, it binds the
 * activity-scoped PlaybackViewModel and fills the layout with the stored chat list. It then tells
 * loadFinishListener that it is ready for further addMessages or clearAllMessages calls. Every
 * method finds the layout through view!!, so calls made before onViewCreated or after the view is
 * destroyed throw.
 */
package com.galdefen.lib.video.playback.chatquestion

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.livechat.LiveChatVerticalLayout
import com.galdefen.lib.video.playback.PlaybackViewModel
import com.galdefen.lib.video.playback.R

class ChatTabFragment : Fragment(R.layout.pb_chat_tab_layout) {
    var loadFinishListener: IFragmentListener? = null
    private lateinit var playbackViewModel: PlaybackViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment sees the same chat list and user id as the rest
        // of the playback screen.
        playbackViewModel = ViewModelProvider(requireActivity()).get(PlaybackViewModel::class.java)
        playbackViewModel.liveChatUserId.observe(viewLifecycleOwner) { userId ->
            var layout = this.view!!.findViewById<LiveChatVerticalLayout>(R.id.live_chat_layout)
            layout.setUserId(userId)
        }
        this.view!!.findViewById<LiveChatVerticalLayout>(R.id.live_chat_layout)
            .disableWelcomeMessage()
        addMessages(playbackViewModel.liveChatList,false)
        loadFinishListener?.loadFinished(this)
    }

    fun addMessages(liveMessageItems: List<LiveMessageItem>, anim: Boolean = true) {
        view!!.findViewById<LiveChatVerticalLayout>(R.id.live_chat_layout)
            .addMessages(liveMessageItems, anim)
    }

    fun clearAllMessages() {
        view!!.findViewById<LiveChatVerticalLayout>(R.id.live_chat_layout).clearMessages()
    }

    interface IFragmentListener {
        fun loadFinished(chatTabFragment: ChatTabFragment)
    }
}
