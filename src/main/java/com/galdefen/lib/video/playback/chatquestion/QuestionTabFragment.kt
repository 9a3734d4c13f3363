/*
 * Fills a LiveQuestionVerticalLayout, found under the id live_chat_layout, with the question list
 * from the activity-scoped PlaybackViewModel. It keeps the layout's user id in step with the view
 * model, then calls loadFinishListener. Unlike the chat tab, it does not disable a welcome
 * message.
 */
package com.galdefen.lib.video.playback.chatquestion

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galdefen.lib.video.livechat.BaseQuestionItem
import com.galdefen.lib.video.livechat.LiveQuestionVerticalLayout
import com.galdefen.lib.video.playback.PlaybackViewModel
import com.galdefen.lib.video.playback.R

class QuestionTabFragment : Fragment(R.layout.pb_question_tab_layout) {
    var loadFinishListener: IFragmentListener? = null
    private lateinit var playbackViewModel: PlaybackViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playbackViewModel = ViewModelProvider(requireActivity()).get(PlaybackViewModel::class.java)
        playbackViewModel.liveChatUserId.observe(viewLifecycleOwner) { userId ->
            var layout = this.view!!.findViewById<LiveQuestionVerticalLayout>(R.id.live_chat_layout)
            layout.setUserId(userId)
        }
        // Stored questions are added without animation each time the view is created. Later
        // questions go through addQuestions, which animates by default and needs the view to be
        // alive because of view!!.
        addQuestions(playbackViewModel.questionList,false)
        loadFinishListener?.loadFinished(this)
    }

    fun addQuestions(liveQuestions: List<BaseQuestionItem>,anim:Boolean=true) {
        view!!.findViewById<LiveQuestionVerticalLayout>(R.id.live_chat_layout)
            .addMessages(liveQuestions, anim)
    }

    fun clearAllMessages(){
        view!!.findViewById<LiveQuestionVerticalLayout>(R.id.live_chat_layout).clearMessages()
    }

    interface IFragmentListener {
        fun loadFinished(questionTabFragment: QuestionTabFragment)
    }
}
