/*
 * Builds the landscape screen of a live room: it places the host activity's shared document view
 * and video view into a main area and a small draggable window, shows chat, questions and answers
 * in an overlay list, and opens overlays such as the assistant contact, recommendations and the
 * answer sheet over its root layout. The host activity must implement LiveRoom, which is cast in
 * onCreate. The view models are taken from the activity scope in onActivityCreated, so other
 * fragments of that activity share their state. A MediatorLiveData combines the document ratio,
 * the video ratio and which view is large to size the small window. Setup ends by registering the
 * fragment as liveRoom.liveFragment.
 */
package com.galdefen.lib.video.live

import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bokecc.sdk.mobile.live.DWLive
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.live.answersheet.AnswerSheetLandscapeFragment
import com.galdefen.lib.video.live.answersheet.AnswerSheetViewModel
import com.galdefen.lib.video.live.assistant.ContactAssistantDialog
import com.galdefen.lib.video.live.databinding.LiveLandscapeFragmentBinding
import com.galdefen.lib.video.live.databinding.LiveLandscapeInputLayoutBinding
import com.galdefen.lib.video.live.recommend.RecommendProductLandscapeDialog
import com.galdefen.lib.video.live.widget.LandscapeControllerPanel
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.playback.setParent

class LiveLandscapeFragment : Fragment(), LiveFragment {

    private lateinit var binding: LiveLandscapeFragmentBinding
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var roomResourceVM: RoomResourceViewModel
    private lateinit var answerSheetViewModel: AnswerSheetViewModel
    /**
     * Host activity, cast in onCreate; it owns docView, videoView, chat sending and popup
     * dismissal.
     */
    private lateinit var liveRoom: LiveRoom

    /**
     * Created in onActivityCreated and dismissed in onDestroyView.
     */
    private lateinit var inputPanel: LiveInputPanel

    /**
     * Combined state fed by three sources in configContainerRatio; each update mutates the same
     * ViewRatios object and reassigns it so that observers fire.
     */
    private val viewRatios = MediatorLiveData<ViewRatios>()

    init {
        // Gives the mediator a starting object, because its `value?.apply` updates do nothing
        // while the value is null.
        viewRatios.value = ViewRatios(16f / 9f, 16f / 9f, false)
    }

    /**
     * Handed to LandscapeControllerPanel; every overlay it opens is added to the activity's
     * fragment manager inside liveRoot, so it draws over this fragment's layout.
     */
    private val clickListener = object : LandscapeControllerPanel.ControllerClickListener {
        override fun onSendChatMessageClick(message: String) {
            liveRoom.sendChatMsg(message)
        }

        override fun onShowContactClick() {
            // Closes other popups before the contact dialog opens.
            liveRoom.dismissAllPop()
            // When lessonRecordEvent is null no event is tracked, but the dialog still opens.
            liveViewModel.lessonRecordEvent?.track(
                "AppWatchClick",
                JsonObject().apply {
                    addProperty("course_operation_button", "查看助教")
                })
            val dialog = ContactAssistantDialog.newInstance()
            // commit() adds the dialog asynchronously, and each click adds a new instance under
            // the same tag.
            this@LiveLandscapeFragment.requireActivity().supportFragmentManager.beginTransaction()
                .add(binding.liveRoot.id, dialog, "contact_assistant")
                .commit()
        }

        override fun onDanMuStateChange() {
            liveViewModel.changeDanMuState()
        }

        override fun onShowAnswerSheet() {
            // Passes true to mark the sheet as opened by a click; showAnswerSheet passes false.
            showLandscapeAnswerSheet(true)
        }

        override fun onShowRecommendClick() {
            liveViewModel.lessonRecordEvent?.track(
                "AppWatchClick",
                JsonObject().apply {
                    addProperty("course_operation_button", "直播推荐")
                }
            )
            val dialog = RecommendProductLandscapeDialog.newInstance(liveViewModel.liveId)
            this@LiveLandscapeFragment.requireActivity().supportFragmentManager.beginTransaction()
                .add(binding.liveRoot.id, dialog, "recommend_product_fragment")
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity does not implement LiveRoom.
        liveRoom = requireActivity() as LiveRoom
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveLandscapeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Interface entry that opens the sheet without a click, so it passes false.
     */
    override fun showAnswerSheet() {
        showLandscapeAnswerSheet(false)
    }

    override fun addMessage(liveChat: LiveChat) {
        binding.liveDanMuLayout.addMessage(liveChat)
    }

    override fun addQuestion(liveQuestion: LiveQuestion) {
        binding.liveDanMuLayout.addQuestion(liveQuestion)
    }

    override fun addAnswer(liveAnswer: LiveAnswer) {
        binding.liveDanMuLayout.addAnswer(liveAnswer)
    }

    override fun onClearAllMessage() {
        binding.liveDanMuLayout.clearMessages()
    }

    /**
     * Wraps each LiveChat in LiveChatItem because the overlay list takes LiveMessageItem; an empty
     * list adds nothing.
     */
    override fun addMessages(listLive: List<LiveChat>, anim: Boolean) {
        val listChat = arrayListOf<LiveMessageItem>()
        listLive.forEach { listChat.add(LiveMessageItem.LiveChatItem(it)) }
        binding.liveDanMuLayout.addMessages(listChat, anim)
    }

    /**
     * View models are fetched first because configDocAndVideo and configContainerRatio read
     * liveViewModel; the fragment registers itself as liveFragment only after the list has been
     * seeded.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProvider(requireActivity()).run {
            liveViewModel = get(LiveViewModel::class.java)
            roomResourceVM = get(RoomResourceViewModel::class.java)
            answerSheetViewModel = get(AnswerSheetViewModel::class.java)
        }
        configDocAndVideo()
        configContainerRatio()
        // Back press in landscape switches to portrait instead of leaving; the callback is tied to
        // this fragment's lifecycle and goes away with it.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                liveViewModel.setIsPortrait(true)
            }
        })

        LandscapeControllerPanel(
            binding.controllerPanelContainer,
            viewLifecycleOwner,
            liveViewModel,
            clickListener,
            answerSheetViewModel
        ).show()
        // Shows the retry overlay while the player reports an error and hides it once the error
        // clears.
        liveRoom.videoView.playerError.observe(
            viewLifecycleOwner,
            Observer {
                binding.retryContainer.visibility = if (it) View.VISIBLE else View.GONE
            }
        )

        binding.reconnectButton.setOnClickListener {
            // Restarts the live SDK session, passing null as its argument.
            DWLive.getInstance().start(null)
        }
        // Uses an empty id when no viewer is available yet.
        binding.liveDanMuLayout.setUserId(DWLive.getInstance().viewer?.id ?: "")
        // Seeds the list with chats received before this view existed, without animation, then
        // jumps to the newest.
        binding.liveDanMuLayout.addMessages(liveViewModel.liveChats, false)
        binding.liveDanMuLayout.scrollToBottom(false)

        // CLOSE hides the overlay, ALL shows every message and ONLY_TEACHER shows it filtered; any
        // other value leaves it unchanged.
        liveViewModel.chatStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                LiveViewModel.ChatState.ALL -> {
                    binding.liveDanMuLayout.visibility = View.VISIBLE
                    binding.liveDanMuLayout.onlyShowTeacher(false)
                }
                LiveViewModel.ChatState.CLOSE -> {
                    binding.liveDanMuLayout.visibility = View.GONE
                }
                LiveViewModel.ChatState.ONLY_TEACHER -> {
                    binding.liveDanMuLayout.visibility = View.VISIBLE
                    binding.liveDanMuLayout.onlyShowTeacher(true)
                }
                else -> {
                }
            }
        }
        // 监听助教信息变化
        liveViewModel.assistantLiveData.observe(viewLifecycleOwner) {
            // The button is visible only when the assistant data has a non-empty jump path; null
            // data hides it.
            binding.controllerPanelContainer.wechat.isVisible = !it?.assistantJumpPath.isNullOrEmpty()
        }

        // The input layout is inflated on its own and handed to LiveInputPanel, which sends
        // through the same liveRoom::sendChatMsg as the controller panel.
        val inputBinding = LiveLandscapeInputLayoutBinding.inflate(layoutInflater)
        val inputLayout = LandscapeInputLayout(inputBinding)
        inputPanel = LiveInputPanel(this, liveViewModel, inputLayout, liveRoom::sendChatMsg)
        // The chat button shows the current draft, so unsent text stays visible after the panel
        // closes.
        liveViewModel.inputDraft.observe(viewLifecycleOwner) {
            binding.controllerPanelContainer.chatButton.text = it
        }
        binding.controllerPanelContainer.chatButton.setOnClickListener {
            inputPanel.show(true)
        }

        liveRoom.liveFragment = this
    }

    private fun configDocAndVideo() {
        binding.smallCloseVideoButton.setOnClickListener {
            // Mutates the current state and reassigns it so that observers are notified; a null
            // value stays null.
            liveViewModel.smallWindowOpen.value =
                liveViewModel.smallWindowOpen.value?.apply {
                    opened = false
                    actionByClick = true
                }
        }
        liveViewModel.smallWindowVisible.observe(viewLifecycleOwner) {
            binding.dragLayout.isVisible = it.visible
        }
        binding.dragLayout.apply {
            // Clips the small window to corners rounded by 3dp.
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        ConvertUtils.dp2px(3f)
                            .toFloat()
                    )
                    outline.alpha = 0f
                    outline.alpha = 0f
                }
            }
        }
        binding.dragLayout.setOnClickListener {
            // Flips which view is large; a null value counts as false, so the first click sets
            // true.
            liveViewModel.videoMainWindow.value = !(liveViewModel.videoMainWindow.value ?: false)
        }
        // true puts the video in the main area and the document in the small window, and false
        // reverses this; setParent moves the two shared views between the containers.
        liveViewModel.videoMainWindow.observe(viewLifecycleOwner) { large ->
            if (large) {
                liveRoom.docView.setParent(binding.dragLayout)
                liveRoom.videoView.setParent(binding.liveDocViewLayout)
            } else {
                liveRoom.docView.setParent(binding.liveDocViewLayout)
                liveRoom.videoView.setParent(binding.dragLayout)
            }
        }
    }

    /**
     * Each source is removed before it is added because MediatorLiveData.addSource throws when a
     * source is added again with a different observer, which would happen when the view is
     * recreated while viewRatios lives on.
     */
    private fun configContainerRatio() {
        viewRatios.removeSource(liveRoom.docView.ratio)
        viewRatios.addSource(liveRoom.docView.ratio) {
            viewRatios.value = viewRatios.value?.apply {
                docRatio = it
            }
        }
        viewRatios.removeSource(liveRoom.videoView.ratio)
        viewRatios.addSource(liveRoom.videoView.ratio) {
            viewRatios.value = viewRatios.value?.apply {
                videoRatio = it
            }
        }
        viewRatios.removeSource(liveViewModel.videoMainWindow)
        viewRatios.addSource(liveViewModel.videoMainWindow) {
            viewRatios.value = viewRatios.value?.apply {
                videoLarge = it
            }
        }
        // The small window's ratio goes to ConstraintLayout as a string, so 1.7777778f becomes
        // "1.7777778".
        viewRatios.observe(viewLifecycleOwner) {
            binding.dragLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = it.smallViewRatio.toString()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the input panel so that it does not outlive this view.
        inputPanel.dismiss()
    }

    private fun showLandscapeAnswerSheet(showByClick: Boolean) {
        // 关掉各种pop
        liveRoom.dismissAllPop()
        // commitNowAllowingStateLoss adds the sheet synchronously and does not throw after the
        // state has been saved, unlike the commit() used by the other overlays.
        val fragment = AnswerSheetLandscapeFragment.newInstance(showByClick)
        requireActivity().supportFragmentManager.beginTransaction()
            .add(binding.liveRoot.id, fragment, "answer_sheet_fragment")
            .commitNowAllowingStateLoss()
    }

    /***********************神策 AutoTrack 自动插入代码 （勿删，勿改） start *********************/
    /***********************神策 AutoTrack 自动插入代码 （勿删，勿改） start *********************/
    /***********************神策 AutoTrack 自动插入代码 （勿删，勿改） start *********************/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // These lifecycle overrides call super and then pass each event to the Sensors Analytics
        // auto-tracking helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
