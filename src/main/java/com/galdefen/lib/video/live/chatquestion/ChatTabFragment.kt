/*
 * Shows a live room's chat list and bottom input bar, taking shared state from the activity-scoped
 * LiveViewModel and sending chat through the host activity cast to LiveRoom. When the view is
 * created, it replays the view model's stored chats without animation, observes the input draft
 * and login state, then builds a portrait LiveInputPanel. Other code then pushes chats, questions
 * and answers into the chat layout through the public add methods. Those methods go through
 * binding, so they only work once onCreateView has run.
 */
package com.galdefen.lib.video.live.chatquestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bokecc.sdk.mobile.live.DWLive
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.live.InputLayout
import com.galdefen.lib.video.live.LiveInputPanel
import com.galdefen.lib.video.live.LiveRoom
import com.galdefen.lib.video.live.LiveRoomInfo2
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.PortraitInputLayout
import com.galdefen.lib.video.live.databinding.LiveChatTabLayoutBinding
import com.galdefen.lib.video.live.databinding.LivePortraitInputLayoutBinding
import com.galdefen.lib.video.live.recommend.RecommendProductPortraitDialog
import com.galdefen.lib.video.live.widget.BottomBarEvent
import com.galdefen.lib.video.livechat.LiveChat
import timber.log.Timber

class ChatTabFragment : Fragment() {
    private lateinit var binding: LiveChatTabLayoutBinding
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var liveRoom: LiveRoom
    var loadFinishListener: IFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a LiveRoom; this must be set
        // before onViewCreated, because the bottom bar and the input panel both send through it.
        liveRoom = requireActivity() as LiveRoom
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LiveChatTabLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares one LiveViewModel instance with the
        // activity and its other fragments.
        liveViewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
        initViews()
        // Stored history is added with anim false so it appears at once; this needs binding, which
        // onCreateView has already set.
        addMessageItems(liveViewModel.liveChats, false)
        Timber.tag("直播间资源ChatTabFragment").d(liveViewModel.liveChats.toString())
        liveViewModel.inputDraft.observe(viewLifecycleOwner, Observer {
            showDraftText(it)
        })
        // The listener runs once the binding and history are in place, so it can call the add
        // methods; inputPanel is only assigned further down.
        loadFinishListener?.loadFinished(this)
        liveViewModel.loginLiveStateData.observe(viewLifecycleOwner) {
            it?.data?.let { onLoginSuccess(it) }
        }
        // The portrait input view is inflated with no parent; the panel receives
        // liveRoom::sendChatMsg, so it sends through the same method as the bottom bar.
        val portraitBinding = LivePortraitInputLayoutBinding.inflate(layoutInflater)
        val inputLayout: InputLayout = PortraitInputLayout(portraitBinding)
        inputPanel = LiveInputPanel(this, liveViewModel, inputLayout, liveRoom::sendChatMsg)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The login info argument is not read; the id comes from the DWLive viewer, a missing viewer
     * is skipped and a null id becomes an empty string.
     */
    private fun onLoginSuccess(it: LiveRoomInfo2) {
        DWLive.getInstance().viewer?.let { viewer ->
            setUserId(viewer.id ?: "")
        }
    }

    fun onClearAllMessage() {
        binding.liveChatLayout.clearMessages()
    }

    private fun initViews() {
        // The bottom bar sends text straight to the activity, opens the input panel on a tap, and
        // shows the recommendation dialog over the activity's content view.
        binding.idPushBottom.bottomBarEvent = (object : BottomBarEvent {

            override fun sendChatMessage(message: String) {
                liveRoom.sendChatMsg(message)
            }

            override fun onEditTextClick(view: View) {
                inputPanel.show(true)
            }

            override fun showRecommendDialog() {
                // When lessonRecordEvent is null, tracking is skipped but the dialog is still
                // shown.
                liveViewModel.lessonRecordEvent?.track(
                    "AppWatchClick",
                    JsonObject().apply {
                        addProperty("course_operation_button", "直播推荐")
                    })
                RecommendProductPortraitDialog.newInstance(liveViewModel.liveId)
                    .also { fragment ->
                        requireActivity().supportFragmentManager.beginTransaction()
                            .add(
                                android.R.id.content,
                                fragment,
                                "recommend_product_fragment"
                            ).commit()
                    }
            }
        })
    }

    /**
     * Assigned in onViewCreated; onDestroyView reads it, so that assignment must have run first.
     */
    private lateinit var inputPanel: LiveInputPanel

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the panel along with the view it was built for.
        inputPanel.dismiss()
    }

    interface IFragmentListener {
        fun loadFinished(chatTabFragment: ChatTabFragment)
    }

    private fun showDraftText(draftText: String) {
        binding.idPushBottom.setInputText(draftText)
    }

    private fun setUserId(userId: String) {
        binding.liveChatLayout.setUserId(userId)
    }

    fun addMessage(liveChat: LiveChat) {
        binding.liveChatLayout.addMessage(LiveMessageItem.LiveChatItem(liveChat))
    }

    /**
     * Wraps each LiveChat in order, then adds the whole list in one call, so the animation flag
     * applies to the batch.
     */
    fun addMessages(listLive: List<LiveChat>, anim: Boolean) {
        val list = mutableListOf<LiveMessageItem>()
        listLive.forEach {
            list.add(LiveMessageItem.LiveChatItem(it))
        }
        binding.liveChatLayout.addMessages(list, anim)
    }

    /**
     * Takes items already wrapped, so chat, question and answer items can be added together.
     */
    fun addMessageItems(liveMessageItems: List<LiveMessageItem>, anim: Boolean) {
        binding.liveChatLayout.addMessages(liveMessageItems, anim)
    }

    fun addQuestion(liveQuestion: LiveQuestion) {
        binding.liveChatLayout.addMessage(LiveMessageItem.LiveQuestionItem(liveQuestion))
    }

    fun addAnswer(liveAnswer: LiveAnswer) {
        binding.liveChatLayout.addMessage(LiveMessageItem.LiveAnswerItem(liveAnswer))
    }

    /**
     * Forwards the visibility change to the analytics helper, as onResume and setUserVisibleHint
     * do below.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
