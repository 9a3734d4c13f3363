/*
 * Runs a portrait live-class screen: a header with title and online count, a document/video area
 * with a draggable small window, and a three-tab pager for chat, questions and handouts. The host
 * activity, cast to LiveRoom, supplies the doc and video views, and view models shared with that
 * activity supply room resources, login state, live status and window state. Views are inflated in
 * onCreateView, the pager is built in onViewCreated, and the remaining observers are wired in
 * onActivityCreated. That method ends by registering the fragment as liveRoom.liveFragment. Chat,
 * question and answer events arriving through the LiveFragment methods go to the tab fragments
 * once those report that they have loaded.
 */
@file:JvmName("LivePortraitFragmentUserCount")

package com.galdefen.lib.video.live

import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.live.answersheet.AnswerSheetPortraitFragment
import com.galdefen.lib.video.live.answersheet.AnswerSheetViewModel
import com.galdefen.lib.video.live.chatquestion.ChatTabFragment
import com.galdefen.lib.video.live.chatquestion.QuestionTabFragment
import com.galdefen.lib.video.live.databinding.LivePortraitFragmentBinding
import com.galdefen.lib.video.live.warmvideo.WarmVideoManager
import com.galdefen.lib.video.live.widget.PortraitControllerPanel
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.pdf.HandoutFragment
import com.galdefen.lib.video.pdf.PdfDesc
import com.galdefen.lib.video.pdf.PdfViewModel
import timber.log.Timber
import com.galdefen.lib.video.playback.ChatQuestionAdapter
import com.galdefen.lib.video.playback.setParent

/**
 * Text shown for the number of online users.
 */
fun Int.getFormatUserCount(): String = toString()

class LivePortraitFragment : Fragment(), LiveFragment {

    companion object {
        private const val LOG_TAG = "竖屏直播页面"
    }

    // Reads binding on every access, so it is usable only after onCreateView has assigned binding.
    private val contentBinding get() = binding.contentContainer

    private lateinit var binding: LivePortraitFragmentBinding

    private lateinit var pdfViewModel: PdfViewModel
    private lateinit var liveRoom: LiveRoom
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var roomResourceVM: RoomResourceViewModel
    private lateinit var answerSheetViewModel: AnswerSheetViewModel

    // Starts with a non-null value, which the addSource callbacks rely on: they change this one
    // object in place and reassign it to re-emit, and a null value would stay null.
    private val viewRatios = MediatorLiveData<ViewRatios>()
        .apply { value = ViewRatios(16 / 9f, 16 / 9f, false) }

    // Null until the chat tab reports loadFinished; until then the forwarding methods below drop
    // their events.
    private var chatTabFragment: ChatTabFragment? = null
    private var questionTabFragment: QuestionTabFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoom = requireActivity() as LiveRoom
        liveViewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
        roomResourceVM = ViewModelProvider(requireActivity()).get(RoomResourceViewModel::class.java)
        answerSheetViewModel = ViewModelProvider(requireActivity()).get(AnswerSheetViewModel::class.java)
        pdfViewModel = ViewModelProvider(requireActivity()).get(PdfViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LivePortraitFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
    }

    @Suppress("DEPRECATION")
    private fun initViewPager() {
        // Tab indices 0, 1 and 2 used by the click listeners must match the order of the pagers
        // list: chat, questions, handouts.
        val pager = contentBinding.viewPager
        track("直播间讨论tab")
        contentBinding.discussContent.isSelected = true
        val pagers = arrayListOf<Fragment>(
            ChatTabFragment().apply {
                loadFinishListener = (object : ChatTabFragment.IFragmentListener {
                    override fun loadFinished(fragment: ChatTabFragment) {
                        chatTabFragment = fragment
                    }
                })
            },
            QuestionTabFragment().apply {
                loadFinishListener = (object : QuestionTabFragment.IFragmentListener {
                    override fun loadFinished(fragment: QuestionTabFragment) {
                        questionTabFragment = fragment
                    }
                })
            },
            HandoutFragment.newInstance()
        )
        roomResourceVM.roomResource.observe(
            this.viewLifecycleOwner) { roomResource ->
            Timber.tag(LOG_TAG).d("$roomResource")
            // A null resource leaves tab visibility and the PDF list untouched.
            roomResource?.let {
                // The handout tab and its divider show only when at least one courseware URL
                // exists, but the handout page stays in the pager either way.
                val showPlatformTab = !it.coursewareUrls.isNullOrEmpty()
                contentBinding.apply {
                    handoutContent.visibility = if (showPlatformTab) View.VISIBLE else View.GONE
                    viewLine2.visibility = if (showPlatformTab) View.VISIBLE else View.GONE
                }
                // Each URL becomes a PdfDesc keyed by the Base64 of its path; a URL with path
                // /docs/x.pdf yields key Base64("/docs/x.pdf"), and a URL without a path encodes
                // the empty string. Null coursewareUrls posts a null list.
                val listPdf = roomResource.coursewareUrls?.map { url ->
                    val uri = Uri.parse(url)
                    val path = uri.path ?: ""
                    val base64 = Base64.encodeToString(path.toByteArray(), Base64.DEFAULT)
                    PdfDesc(base64, path, uri)
                }
                pdfViewModel.pdfDescList.postValue(listPdf)
            }
        }
        contentBinding.discussContent.setOnClickListener {
            track("直播间讨论tab")
            contentBinding.apply {
                discussContent.isSelected = true
                questionsContent.isSelected = false
                handoutContent.isSelected = false
                viewPager.currentItem = 0
            }
        }
        contentBinding.questionsContent.setOnClickListener {
            track("直播间提问tab")
            contentBinding.apply {
                questionsContent.isSelected = true
                discussContent.isSelected = false
                handoutContent.isSelected = false
                viewPager.currentItem = 1
            }
        }
        contentBinding.handoutContent.setOnClickListener {
            track("直播间资料tab")
            contentBinding.apply {
                handoutContent.isSelected = true
                discussContent.isSelected = false
                questionsContent.isSelected = false
                viewPager.currentItem = 2
            }
        }
        // The adapter is given the child fragment manager, so the tab fragments are owned by this
        // fragment.
        pager.adapter = ChatQuestionAdapter(pagers, childFragmentManager)
        pager.currentItem = 0
        // With three pages and current item 0, a limit of 2 keeps every page alive, so no tab is
        // destroyed when the user switches away from it.
        pager.offscreenPageLimit = 2
    }

    // Sends one AppButtonClick event with a fixed page title and the given button name.
    private fun track(event: String) {
        DataStatistics.getInstance()
          .track("AppButtonClick", JsonObject().apply {
              addProperty("page_title", "直播间")
              addProperty("button_name", event)
          })
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observerLoginState()
        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The live status layout and the countdown layout are themselves observers of the same
        // live status stream.
        liveViewModel.liveStatusData.observe(viewLifecycleOwner, contentBinding.liveStatusLayout)
        liveViewModel.liveStatusData.observe(viewLifecycleOwner, contentBinding.countdownLayout)

        // The retry container is visible exactly while the player reports an error.
        liveRoom.videoView.playerError.observe(viewLifecycleOwner) {
            contentBinding.retryContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        contentBinding.reconnectButton.setOnClickListener { }
        configUserCount()
        configContainerRatio()
        configDocAndVideo()

        answerSheetViewModel.pushQuestion.observe(viewLifecycleOwner) {
            contentBinding.answerSheetPortraitButton.visibility = if (it != null) View.VISIBLE else View.GONE
        }
        contentBinding.answerSheetPortraitButton.setOnClickListener {
            showPortraitAnswerSheet(true)
        }
        PortraitControllerPanel(contentBinding.controllerPanelContainer, viewLifecycleOwner, liveViewModel).show()
        WarmVideoManager(this, liveViewModel, roomResourceVM).registerIn(contentBinding.warmVideoContainer)
        // Assigned only after every observer and listener above is wired, so LiveRoom calls into
        // this fragment reach configured views.
        liveRoom.liveFragment = this
    }

    private fun configContainerRatio() {
        // MediatorLiveData rejects re-adding a source with a different observer, so each source is
        // removed first; this lets the method run again for a new view lifecycle without throwing.
        viewRatios.removeSource(liveRoom.docView.ratio)
        viewRatios.addSource(liveRoom.docView.ratio) {
            viewRatios.value = viewRatios.value?.apply { docRatio = it }
        }
        viewRatios.removeSource(liveRoom.videoView.ratio)
        viewRatios.addSource(liveRoom.videoView.ratio) {
            viewRatios.value = viewRatios.value?.apply { videoRatio = it }
        }
        viewRatios.removeSource(liveViewModel.videoMainWindow)
        viewRatios.addSource(liveViewModel.videoMainWindow) {
            viewRatios.value = viewRatios.value?.apply { videoLarge = it }
        }
        // Any change of doc ratio, video ratio or main window re-applies both dimension ratios:
        // the large container gets largeViewRatio and the small drag window gets smallViewRatio.
        viewRatios.observe(viewLifecycleOwner) {
            contentBinding.liveDocViewLayout
                .run {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                        .apply { dimensionRatio = "${it.largeViewRatio}" }
                }
            contentBinding.dragLayout
                .run {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                        .apply { dimensionRatio = "${it.smallViewRatio}" }
                }
        }
    }

    private fun configDocAndVideo() {
        contentBinding.smallCloseVideoButton.setOnClickListener {
            // Changes the existing state object in place and reassigns it so observers fire; if
            // the value is null nothing is emitted.
            liveViewModel.smallWindowOpen.value =
                liveViewModel.smallWindowOpen.value?.apply {
                    opened = false
                    actionByClick = true
                }
        }
        liveViewModel.smallWindowVisible.observe(viewLifecycleOwner) {
            // Only the visible flag controls the small window.
            contentBinding.dragLayout.visibility = if (it.visible) View.VISIBLE else View.GONE
        }
        contentBinding.dragLayout.clipToOutline = true
        // Rounded corners for the small draggable window
        contentBinding.dragLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The 8 is in dp, so on a density of 3.0 the corner radius is 24 px.
                outline.setRoundRect(0, 0, view.width, view.height, 8 * view.resources.displayMetrics.density)
            }
        }
        contentBinding.dragLayout.setOnClickListener {
            // Null counts as false, so the first tap makes the video the main window. This also
            // drives viewRatios through its source.
            liveViewModel.videoMainWindow.value = !(liveViewModel.videoMainWindow.value ?: false)
        }
        // True puts the video in the large container and the document in the small one; false
        // swaps them back.
        liveViewModel.videoMainWindow.observe(viewLifecycleOwner) { mainVideo ->
            if (mainVideo) {
                liveRoom.docView.setParent(contentBinding.dragLayout)
                liveRoom.videoView.setParent(contentBinding.liveDocViewLayout)
            } else {
                liveRoom.docView.setParent(contentBinding.liveDocViewLayout)
                liveRoom.videoView.setParent(contentBinding.dragLayout)
            }
        }
    }

    private fun configUserCount() {
        liveViewModel.liveUserCount.observe(viewLifecycleOwner) {
            // Example: a count of 1234 shows 1234 followed by the online suffix.
            binding.onlineNum.text = "${getFormatUserCount(it)}人在线"
        }
        liveViewModel.liveDisPlayConfig.observe(viewLifecycleOwner) {
            // A null config leaves visibility as it was; a null displayConfig or any onlineNumShow
            // other than 1 hides the count.
            if (it != null) {
                binding.onlineLayout.visibility = if (it.displayConfig?.onlineNumShow == 1) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observerLoginState() {
        // The state frame renders the login state; reload retries login with the same course and
        // live ids.
        liveViewModel.loginLiveStateData.observe(viewLifecycleOwner, binding.stateFrame)
        binding.stateFrame.showLoadingWhenRefresh(true)
        binding.stateFrame.setOnReloadListener {
            liveViewModel.login(liveViewModel.courseId, liveViewModel.liveId)
        }
        // Runs onLoginSuccess on every emission that carries data, not only the first.
        liveViewModel.loginLiveStateData.observe(viewLifecycleOwner) {
            it?.data?.let { enterInfo ->
                onLoginSuccess(enterInfo)
            }
        }
    }

    private fun onLoginSuccess(it: LiveRoomInfo2) {
        // A null class name shows an empty title.
        binding.titleText.text = it.classname ?: ""
        it.getRemainTime().let {
            Timber.tag(LOG_TAG).i("remainTime:$it")
            // The countdown is initialised from the remaining time of the room info.
            contentBinding.countdownLayout.init(it)
        }
    }

    override fun onClearAllMessage() {
        questionTabFragment?.onClearAllMessage()
        chatTabFragment?.onClearAllMessage()
    }

    override fun showAnswerSheet() {
        showPortraitAnswerSheet(false)
    }

    override fun addMessage(liveChat: LiveChat) {
        chatTabFragment?.addMessage(liveChat)
    }

    // Questions go to both tabs; plain chat messages go only to the chat tab.
    override fun addQuestion(liveQuestion: LiveQuestion) {
        questionTabFragment?.addQuestion(liveQuestion)
        chatTabFragment?.addQuestion(liveQuestion)
    }

    override fun addAnswer(liveAnswer: LiveAnswer) {
        questionTabFragment?.addAnswer(liveAnswer)
        chatTabFragment?.addAnswer(liveAnswer)
    }

    override fun addMessages(listLive: List<LiveChat>, anim: Boolean) {
        chatTabFragment?.addMessages(listLive, anim)
    }

    private fun showPortraitAnswerSheet(showByClick: Boolean) {
        requireActivity().supportFragmentManager.apply {
            // Open pop-ups are dismissed before the sheet is added.
            liveRoom.dismissAllPop()
            val location = IntArray(2).apply { contentBinding.liveDocViewLayout.getLocationInWindow(this) }
            // Space under the document area, taken as root height minus the layout's bottom in
            // window coordinates. This holds when the root starts at window y 0. Example: root
            // 2000, layout top 200 and height 600 give 2000 − 800 = 1200.
            val margin = binding.root.height - (location[1] + contentBinding.liveDocViewLayout.height)
            AnswerSheetPortraitFragment.newInstance(margin, showByClick)
                .let {
                    // The transaction commits synchronously and tolerates saved state, and every
                    // call adds a new sheet instance under the same tag into liveRoot.
                    beginTransaction()
                        .add(binding.liveRoot.id, it, "answer_sheet_fragment")
                        .commitNowAllowingStateLoss()
                }
        }
    }
}
