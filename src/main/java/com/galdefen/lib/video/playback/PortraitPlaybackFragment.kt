/*
 * Builds the portrait playback screen: a large player area, a draggable small panel, a three-tab
 * pager (chat, questions, handout) and an answer-sheet overlay. Shared view models from the base
 * class drive the layout. videoDocTypeLiveData decides whether the document or the video sits in
 * the large container or the drag panel. viewRatios sets both areas' aspect ratios, and the focus
 * question from questionPusher shows or hides the answer sheet. Live chat and question batches
 * from the base class are forwarded to the tab fragments once those fragments report they have
 * loaded.
 */
package com.galdefen.lib.video.playback

import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.answersheet.ASPortraitFragment
import com.galdefen.lib.video.answersheet.PushQuestion
import com.galdefen.lib.video.answersheet.QuestionList
import com.galdefen.lib.video.livechat.BaseQuestionItem
import com.galdefen.lib.video.pdf.HandoutFragment
import com.galdefen.lib.video.pdf.PdfDesc
import com.galdefen.lib.video.pdf.PdfViewModel
import com.galdefen.lib.video.playback.chatquestion.ChatTabFragment
import com.galdefen.lib.video.playback.chatquestion.QuestionTabFragment
import com.galdefen.lib.video.playback.cvplayer.AbstractPlayerView
import com.galdefen.lib.video.playback.cvplayer.CVSmallWindowPlayerView
import com.galdefen.lib.video.videoPoint.VideoPointList

/**
 * The player controller view is kept across view recreations, while every view lookup goes through
 * requireView(). Most setup therefore belongs in onViewCreated, not onCreate.
 */
class PortraitPlaybackFragment : PlaybackFragment(R.layout.pb_portrait_playback_fragment) {

    private lateinit var playerControllerView: AbstractPlayerView
    private lateinit var pdfViewModel: PdfViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, so the same controller view
        // outlives onDestroyView and must be detached from any old parent before it is added
        // again.
        playerControllerView = CVSmallWindowPlayerView(requireContext(), playerViewModel)
        playerViewModel.addPlayerControllerView(this, playerControllerView)
        // Scoped to the activity, so this instance is shared with anything else that requests
        // PdfViewModel from the same activity, and it receives the handout list posted below.
        pdfViewModel = ViewModelProvider(requireActivity()).get(PdfViewModel::class.java)
    }

    /**
     * Order matters. The pager and tabs are built first, then the controller view is attached,
     * then doc/video placement is observed, and only then do the ratio and answer-board observers
     * start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDanmuView()

        playerControllerView.setOnViewEventListener(object : AbstractPlayerView.OnViewEventListener{
            override fun onFullScreenClick(view: View) {
                playbackViewModel.isFullScreenLiveData.value = true
                val property = JsonObject().apply {
                    addProperty("course_operation_button", "全屏")
                }
                playbackViewModel.lessonRecordEvent?.track("AppWatchClick", property)
            }

            override fun onCloseButtonClick(view: View) {
                playbackViewModel.isFullScreenLiveData.value = false
            }

            // Only records the analytics event; this listener does nothing else with the point.
            override fun onVideoPointClick(point: VideoPointList.Point) {
                val property = JsonObject().apply {
                    addProperty("course_operation_button", "进度条标记")
                }
                playbackViewModel.lessonRecordEvent?.track("AppWatchClick", property)
            }
        })

        (playerControllerView.parent as? ViewGroup)?.removeView(playerControllerView)
        // Removing any previous parent first keeps addView from throwing IllegalStateException
        // when the view is recreated and the retained controller view is still attached to the old
        // container.
        requireView().findViewById<FrameLayout>(R.id.player_view_container).addView(playerControllerView)
        requireView().findViewById<ImageView>(R.id.small_close_button).setOnClickListener {
            playerViewModel.performCloseSmallWindow()
        }

        requireView()
            .findViewById<DragPanel>(R.id.drag_panel)
            .setOnClickListener {
                // Tapping the small panel asks the view model to swap which content is large; the
                // swap comes back through videoDocTypeLiveData in observeDocAndVideoView.
                playbackViewModel.toggleSmallAndLarge()
            }

        observeDocAndVideoView()

        requireView().findViewById<DragPanel>(R.id.drag_panel).apply {
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val corner = ConvertUtils.dp2px(3f).toFloat()
                    // Rounds the panel corners with a 3 dp radius, for example 9 px on a
                    // density-3.0 screen; clipToOutline makes the children follow this shape.
                    outline.setRoundRect(0, 0, view.width, view.height, corner)
                    outline.alpha = 0f
                    outline.alpha = 0f
                }
            }
        }
        // Reassigning layoutParams is what requests a new layout. Each ratio's toString() must be
        // a form ConstraintLayout's dimensionRatio accepts, such as a plain number or "w:h".
        viewRatios.observe(viewLifecycleOwner) { viewRatio ->
            with(requireView().findViewById<FrameLayout>(R.id.player_view_container)) {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.dimensionRatio = viewRatio.largeViewRatio.toString()
                layoutParams = lp
            }
            requireView()
                .findViewById<DragPanel>(R.id.drag_panel)
                .apply {
                    val lp = layoutParams as ConstraintLayout.LayoutParams
                    lp.dimensionRatio = viewRatio.smallViewRatio.toString()
                    layoutParams = lp
                }
        }

        configAnswerBoard()
    }

    /**
     * Stays null until the chat tab calls loadFinished, so messages arriving earlier are skipped
     * by the safe calls in onRenderDanmu and onClearAllMessages.
     */
    private var chatTabFragment: ChatTabFragment? = null

    private var questionTabFragment: QuestionTabFragment? = null

    private fun initDanmuView() {
        // Marks the chat tab as selected to match setCurrentItem(0) at the end of this method.
        requireView().findViewById<ConstraintLayout>(R.id.discuss_content).isSelected = true
        track("回放讨论tab")
        // Array order fixes the page indices used by the tab click handlers: 0 is chat, 1 is
        // questions, 2 is handout.
        val fragments = arrayOf(
            ChatTabFragment().apply {
                loadFinishListener = (object : ChatTabFragment.IFragmentListener {
                    override fun loadFinished(chatTabFragment: ChatTabFragment) {
                        this@PortraitPlaybackFragment.chatTabFragment = chatTabFragment
                    }
                })
            },
            QuestionTabFragment().apply {
                loadFinishListener = (object : QuestionTabFragment.IFragmentListener {
                    override fun loadFinished(questionTabFragment: QuestionTabFragment) {
                        this@PortraitPlaybackFragment.questionTabFragment = questionTabFragment
                    }
                })
            },
            HandoutFragment.newInstance()
        )
        requireView().findViewById<PlaybackViewPager>(R.id.viewPager).setAdapter(
            ChatQuestionAdapter(
                fragments.toList(),
                childFragmentManager
            )
        )

        playbackViewModel.playbackLiveData.observe(viewLifecycleOwner){
            if(it != null){
                // A null or empty URL list hides both the handout tab and its divider.
                val hasCourseware = !it.coursewareUrls.isNullOrEmpty()
                requireView().findViewById<ConstraintLayout>(R.id.handout_content).visibility = if (hasCourseware) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.view_line2).visibility = if (hasCourseware) View.VISIBLE else View.GONE

                // Each URL becomes a PdfDesc made from its path Base64-encoded, the raw path and
                // the parsed Uri. For example, path "/docs/a.pdf" gives that path and its Base64
                // form. With DEFAULT the encoding ends with a line break, and a URL without a path
                // yields an empty string. Null coursewareUrls posts null.
                val pdfDescList = it.coursewareUrls?.map {pdfUrlStr->
                    PdfDesc(
                        Base64.encodeToString(Uri.parse(pdfUrlStr).path.orEmpty().toByteArray(), Base64.DEFAULT),
                        Uri.parse(pdfUrlStr).path.orEmpty(),
                        Uri.parse(pdfUrlStr)
                    )
                }
                // postValue delivers on the main thread later, and if several values are posted
                // before delivery, only the last one arrives.
                pdfViewModel.pdfDescList.postValue(pdfDescList)
            }
        }

        // Each tab handler logs its own label, selects its own header, clears the other two and
        // moves the pager to its index. The three handlers must stay in step with the fragment
        // array order.
        requireView().findViewById<ConstraintLayout>(R.id.discuss_content).setOnClickListener {
            track("回放讨论tab")
            requireView().findViewById<ConstraintLayout>(R.id.discuss_content).isSelected = true
            requireView().findViewById<ConstraintLayout>(R.id.questions_content).isSelected = false
            requireView().findViewById<ConstraintLayout>(R.id.handout_content).isSelected = false
            requireView().findViewById<PlaybackViewPager>(R.id.viewPager).setCurrentItem(0)
        }
        requireView().findViewById<ConstraintLayout>(R.id.questions_content).setOnClickListener {
            track("回放提问tab")
            requireView().findViewById<ConstraintLayout>(R.id.questions_content).isSelected = true
            requireView().findViewById<ConstraintLayout>(R.id.discuss_content).isSelected = false
            requireView().findViewById<ConstraintLayout>(R.id.handout_content).isSelected = false
            requireView().findViewById<PlaybackViewPager>(R.id.viewPager).setCurrentItem(1)
        }
        requireView().findViewById<ConstraintLayout>(R.id.handout_content).setOnClickListener {
            track("回放资料tab")
            requireView().findViewById<ConstraintLayout>(R.id.handout_content).isSelected = true
            requireView().findViewById<ConstraintLayout>(R.id.discuss_content).isSelected = false
            requireView().findViewById<ConstraintLayout>(R.id.questions_content).isSelected = false
            requireView().findViewById<PlaybackViewPager>(R.id.viewPager).setCurrentItem(2)
        }

        requireView().findViewById<PlaybackViewPager>(R.id.viewPager).setCurrentItem(0)
        // With three pages and a limit of 2, every page counts as within range of any current
        // page, so the tab fragments are not dropped when switching tabs.
        requireView().findViewById<PlaybackViewPager>(R.id.viewPager).offscreenPageLimit = 2
    }

    /**
     * Sends a button-click event with a fixed page title and the given button name.
     */
    private fun track(name: String) {
        DataStatistics.getInstance().track(
            "AppButtonClick",
            JsonObject().apply {
                addProperty("page_title", "直播间")
                addProperty("button_name", name)
            }
        )
    }

    override fun onRenderDanmu(liveChatList: List<LiveMessageItem>) {
        chatTabFragment?.addMessages(liveChatList)
    }

    override fun onRenderQuestion(liveQuestionList: List<BaseQuestionItem>) {
        questionTabFragment?.addQuestions(liveQuestionList)
    }

    /**
     * Clears both tabs. A tab that has not reported loading yet is skipped.
     */
    override fun onClearAllMessages() {
        chatTabFragment?.clearAllMessages()
        questionTabFragment?.clearAllMessages()
    }

    private fun observeDocAndVideoView() {
        // In the two SMALL cases, one view goes into the large container and the other into the
        // drag panel, which is shown. In the two OFF cases, only the named view is moved into the
        // large container and the panel is hidden. A null type changes nothing.
        playbackViewModel.videoDocTypeLiveData.observe(viewLifecycleOwner) { type ->
            when (type) {
                VideoDocType.DOC_LARGE_VIDEO_SMALL -> {
                    playbackPage.docView.setParent(
                        requireView().findViewById(R.id.player_view_container)
                    )
                    playbackPage.videoView.setParent(
                        requireView().findViewById<DragPanel>(R.id.drag_panel)
                    )
                    requireView().findViewById<DragPanel>(R.id.drag_panel).visibility = View.VISIBLE
                }

                VideoDocType.DOC_LARGE_VIDEO_OFF -> {
                    playbackPage.docView.setParent(
                        requireView().findViewById(R.id.player_view_container)
                    )
                    requireView().findViewById<DragPanel>(R.id.drag_panel).visibility = View.GONE
                }

                VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                    playbackPage.videoView.setParent(
                        requireView().findViewById(R.id.player_view_container)
                    )
                    playbackPage.docView.setParent(
                        requireView().findViewById<DragPanel>(R.id.drag_panel)
                    )
                    requireView().findViewById<DragPanel>(R.id.drag_panel).visibility = View.VISIBLE
                }

                VideoDocType.VIDEO_LARGE_DOC_OFF -> {
                    playbackPage.videoView.setParent(
                        requireView().findViewById(R.id.player_view_container)
                    )
                    requireView().findViewById<DragPanel>(R.id.drag_panel).visibility = View.GONE
                }
                null -> {
                    // do nothing
                }
            }
        }
    }

    private fun configAnswerBoard() = with(playbackViewModel) {
        // A null focus question hides the answer-sheet button and removes any open board. A
        // non-null one rebinds the button to open the board as a click. It also auto-opens once,
        // marking hadPop on the shared info object so later emissions or view recreations do not
        // pop it again.
        questionPusher.getFocusQuestion().observe(viewLifecycleOwner) { focusQuestionInfo ->
            requireView().findViewById<ImageView>(R.id.answer_sheet_button).apply {
                visibility = if (focusQuestionInfo != null) View.VISIBLE else View.GONE
            }
            if (focusQuestionInfo == null) {
                dismissAnswerBoardDialog()
            }
            if(focusQuestionInfo != null){
                val pushQuestion =
                    PushQuestion(focusQuestionInfo.question, "")
                requireView().findViewById<ImageView>(R.id.answer_sheet_button).setOnClickListener {
                    showAnswerBoardDialog(pushQuestion,true)
                }
                // Only an explicit false triggers the automatic pop.
                if (focusQuestionInfo.hadPop == false) {
                    showAnswerBoardDialog(pushQuestion,false)
                    focusQuestionInfo.hadPop = true
                }
            }
        }
    }

    internal fun dismissAnswerBoardDialog() {
        // Looks up the board by tag in the activity's fragment manager, since the board is added
        // there rather than to childFragmentManager.
        val dialog = requireActivity().supportFragmentManager
            .findFragmentByTag("answer_board_dialog") ?: return
        // commitNow removes the board synchronously, so a show that follows never finds two boards
        // with the same tag.
        requireActivity().supportFragmentManager.beginTransaction()
            .remove(dialog).commitNow()
    }

    /**
     * Any existing board is removed first, so at most one board with this tag is added through
     * this method.
     */
    internal fun showAnswerBoardDialog(pushQuestion: PushQuestion,showByClick:Boolean) {
        dismissAnswerBoardDialog()
        // The bottom container height is read at call time, so it is 0 if that view has not been
        // laid out yet. Both callbacks passed here do nothing.
        val dialogCurrent = ASPortraitFragment(
            pushQuestion,
            2,
            requireView().findViewById<DragConstraintLayout>(R.id.bottom_container).height,
            showByClick,
            playbackViewModel.lessonRecordEvent,
            { _: List<QuestionList.Option> -> },
            {},
        )
        requireActivity().supportFragmentManager.apply {
            // Added over the activity's whole content area as a plain fragment and committed
            // synchronously, so a dismiss right after this call finds it.
            beginTransaction()
                .add(android.R.id.content, dialogCurrent, "answer_board_dialog")
                .commitNow()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        playerControllerView.setInvalidWindowFocusChange(isInMultiWindowMode)
    }

    override fun onResume() {
        super.onResume()
        // isInMultiWindowMode exists only from API 24 (N), hence the version check. On older
        // devices, or outside multi-window, the flag keeps its current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInMultiWindowMode) {
            playerControllerView.apply {
                setInvalidWindowFocusChange(requireActivity().isInMultiWindowMode)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared on every stop. On API 24 and up in multi-window mode, the controller
        // is then told that window focus was lost.
        playerControllerView.setInvalidWindowFocusChange(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInMultiWindowMode) {
            playerControllerView.onWindowFocusChanged(false)
        }
    }
}
