/*
 * Builds the landscape playback screen around a full-screen player controller view that is created
 * in onViewCreated, placed in the player container and wired to the player and playback view
 * models. Taps on that view and on the small-window panel go to the view models or open the
 * video-point menus, with each action also recorded as a tracking event. LiveData observers keep
 * the horizontal chat, the swap of document and video surfaces between the large container and the
 * draggable panel, both aspect ratios, and the answer-board fragment in step with view-model
 * state. playerView is only assigned in onViewCreated, so the later lifecycle and multi-window
 * callbacks that use it depend on that having run first.
 */
package com.galdefen.lib.video.playback

import android.graphics.Outline
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.LiveConfig
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.answersheet.ASLandscapeFragment
import com.galdefen.lib.video.answersheet.PushQuestion
import com.galdefen.lib.video.livechat.BaseQuestionItem
import com.galdefen.lib.video.livechat.LiveChatHorizontalLayout
import com.galdefen.lib.video.playback.cvplayer.AbstractPlayerView
import com.galdefen.lib.video.playback.cvplayer.CVFullScreenPlayerView
import com.galdefen.lib.video.videoPoint.VideoPointEditorMenu
import com.galdefen.lib.video.videoPoint.VideoPointList
import com.galdefen.lib.video.videoPoint.VideoPointMenu
import com.galdefen.lib.video.videoPoint.guide.VideoPointEditGuide
import com.galdefen.lib.video.videoPoint.guide.VideoPointMenuGuide

/**
 * 横屏回放页的Fragment
 */
class LandscapePlaybackFragment :
    PlaybackFragment(R.layout.pb_landscape_playback_fragment) {

    /**
     * Assigned only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playerView: CVFullScreenPlayerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerView = CVFullScreenPlayerView(requireContext(), playerViewModel)
        // The listener returns true for every event, so touch_view consumes all touches after
        // passing them to the player's gesture detector; views beneath it get none.
        requireView().findViewById<View>(R.id.touch_view).setOnTouchListener { _, event ->
            playerView.gestureDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }
        playerViewModel.addPlayerControllerView(this, playerView)
        playerView.setOnViewEventListener(object :
            AbstractPlayerView.OnViewEventListener {
            override fun onFullScreenClick(view: View) {
                // Only the full-screen click records a tracking event; the close click below just
                // resets the same LiveData to false.
                playbackViewModel.isFullScreenLiveData.setValue(true)
                val json = JsonObject()
                json.addProperty("course_operation_button", "全屏")
                playbackViewModel.lessonRecordEvent?.track("AppWatchClick", json)
            }

            override fun onCloseButtonClick(view: View) {
                playbackViewModel.isFullScreenLiveData.setValue(false)
            }

            // A marker click on the progress bar is only tracked here and does not seek.
            override fun onVideoPointClick(point: VideoPointList.Point) {
                val json = JsonObject()
                json.addProperty("course_operation_button", "进度条标记")
                playbackViewModel.lessonRecordEvent?.track("AppWatchClick", json)
            }
        })
        playerView.setVideoPointClickListener {
            onVideoPointMenuClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The tag chosen in the editor menu is passed straight to playbackPage.addVideoPoint.
        playerView.setVideoPointEditorClickListener {
            VideoPointEditorMenu { tag ->
                playbackPage.addVideoPoint(tag)
            }.show(requireActivity())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val videoContainer = requireView().findViewById<FrameLayout>(R.id.player_view_container)
        videoContainer.addView(playerView)
        requireView().findViewById<ImageView>(R.id.small_close_button).setOnClickListener {
            playerViewModel.performCloseSmallWindow()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Tapping the small draggable panel asks the view model to swap the small and large views.
        requireView().findViewById<DragPanel>(R.id.drag_panel).setOnClickListener {
            playbackViewModel.toggleSmallAndLarge()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The welcome message is disabled before the existing chat history is added.
        requireView().findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout)
            .disableWelcomeMessage()
        requireView().findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout)
            .addMessages(playbackViewModel.liveChatList, true)
        // Each new user id is pushed to the chat layout as it changes.
        playbackViewModel.liveChatUserId.observe(viewLifecycleOwner) { userId ->
            requireView().findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout)
                .setUserId(userId)
        }


        // ALL and ONLY_TEACHER both show the chat and differ only in the teacher filter; CLOSE
        // hides it with GONE, and any other state leaves the layout as it is.
        playerViewModel.chatStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                PlayerViewModel.ChatState.ALL -> {
                    requireView().findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout).apply {
                        visibility = View.VISIBLE
                        onlyShowTeacher(false)
                    }
                }
                PlayerViewModel.ChatState.ONLY_TEACHER -> {
                    requireView().findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout).apply {
                        visibility = View.VISIBLE
                        onlyShowTeacher(true)
                    }
                }
                PlayerViewModel.ChatState.CLOSE -> requireView().findViewById<LiveChatHorizontalLayout>(
                    R.id.live_chat_layout
                ).visibility = View.GONE
                else -> Unit
            }
        }
        // 文档与视频video view 切换
        observeDocAndVideoView()
        // Clipping makes the rounded outline below cut the panel's content, not just its shadow
        // shape.
        this@LandscapePlaybackFragment.requireView()
            .findViewById<DragPanel>(R.id.drag_panel).clipToOutline = true
        this@LandscapePlaybackFragment.requireView()
            .findViewById<DragPanel>(R.id.drag_panel).outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The 3dp radius is converted to pixels, and the rectangle uses the view's
                    // current width and height, so the corners follow any resize of the panel.
                    val radius = ConvertUtils.dp2px(3f).toFloat()
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                    outline.alpha = 0.0f
                }
            }
        // Each ratio is turned into a string for ConstraintLayout's dimensionRatio; for example a
        // value of 1.5 becomes "1.5", meaning width is 1.5 times height.
        viewRatios.observe(viewLifecycleOwner) {
            val container =
                requireView().findViewById<FrameLayout>(R.id.player_view_container)
            val params = container.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "${it.largeViewRatio}"
            // The params are assigned back rather than only mutated so the change is applied and a
            // new layout is requested.
            container.layoutParams = params
            val drag = requireView().findViewById<DragPanel>(R.id.drag_panel)
            val dragParams = drag.layoutParams as ConstraintLayout.LayoutParams
            dragParams.dimensionRatio = "${it.smallViewRatio}"
            drag.layoutParams = dragParams
        }
        showGuideIfNot()
        configAnswerBoard()
    }

    private fun configAnswerBoard() {
        // A null focus question hides the answer button and removes any open board; a non-null one
        // shows the button and rebinds its click to that question.
        playbackViewModel.questionPusher.getFocusQuestion().observe(viewLifecycleOwner) {
            // 视频答题按钮的展示与隐藏
            playerView.answerSheetButton.visibility = if (it == null) View.GONE else View.VISIBLE
            // 答题板的自动收缩与自动展开
            if (it == null) {
                // dismiss answer sheet
                this.dismissAnswerBoardDialog()
            }
            if (it != null) {
                // show answer sheet
                val question = PushQuestion(it.question, "")
                playerView.answerSheetButton.setOnClickListener { v ->
                    showAnswerBoardDialog(question, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                // hadPop lives on the question object, so the board opens on its own once per
                // question; later emissions of the same question need a button tap.
                if (!it.hadPop) {
                    showAnswerBoardDialog(question, false)
                    it.hadPop = true
                }
            }
        }
    }

    private fun dismissAnswerBoardDialog() {
        // The board is looked up by tag in the activity's fragment manager, and commitNow removes
        // it synchronously, before any new board is added.
        val oldDialog = requireActivity().supportFragmentManager.findFragmentByTag("answer_board_dialog")
        oldDialog?.let {
            requireActivity().supportFragmentManager.beginTransaction()
                .remove(it).commitNow()
        }
    }

    private fun showAnswerBoardDialog(question: PushQuestion, showByClick: Boolean) {
        // Removing the old board first keeps at most one fragment with this tag on screen.
        this.dismissAnswerBoardDialog()
        ASLandscapeFragment(
            question,
            2,
            showByClick,
            playbackViewModel.lessonRecordEvent,
            { },
            { }
        ).let {
            // The board is added over the activity's whole content area, not inside this
            // fragment's layout.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, it, "answer_board_dialog")
                .commitNow()
        }
    }

    private fun onVideoPointMenuClick() {
        // Opening the menu is tracked first; choosing an item then seeks to the point's dotTime as
        // a Long and tracks the item's name.
        playbackViewModel.lessonRecordEvent?.apply {
            val json = JsonObject()
            json.addProperty("course_operation_button", "重点标记")
            track("AppWatchClick", json)
        }
        VideoPointMenu(true,
            playbackPage.courseId,
            playbackPage.lessonId
        ) { name, point ->
            playerViewModel.seek(point.dotTime.toLong())
            playbackViewModel.lessonRecordEvent?.apply {
                val json = JsonObject()
                json.addProperty("course_operation_button", name)
                track("AppWatchClick", json)
            }
        }.show(requireActivity())
    }


    private fun showGuideIfNot() {
        // Returns early once LiveConfig records that the guide was shown, so the guide appears at
        // most once per stored flag.
        if (LiveConfig.hadShowVideoPointGuide(requireContext())) {
            return
        }
        // Runs only once the fragment is resumed; the controls are forced visible with auto-hide
        // off so the two anchor views, videoPointEditor and videoPointMenu, are on screen for the
        // guides.
        lifecycleScope.launchWhenResumed {
            playerView.setAutoHide(false)
            playerView.setControllerViewVisible(true)
            VideoPointEditGuide(requireContext())
                .show(
                    requireActivity(),
                    playerView.videoPointEditor,
                    OvalShape()
                )

            VideoPointMenuGuide(requireContext()).show(
                requireActivity(),
                playerView.videoPointMenu)
            // Auto-hide and the hidden state are restored after both guides are shown, and only
            // then is the guide marked as shown.
            playerView.setAutoHide(true)
            playerView.setControllerViewVisible(false)

            LiveConfig.markHadShowVideoPointGuide(requireContext())
        }
    }

    override fun onRenderDanmu(liveChatList: List<LiveMessageItem>) {
        // New live messages are appended to the existing chat rather than replacing it.
        this@LandscapePlaybackFragment.requireView()
            .findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout)
            ?.addMessages(liveChatList)
    }

    override fun onRenderQuestion(liveQuestionList: List<BaseQuestionItem>) {
    }

    override fun onClearAllMessages() {
        this@LandscapePlaybackFragment.requireView()
            .findViewById<LiveChatHorizontalLayout>(R.id.live_chat_layout)?.clearMessages()
    }

    private fun observeDocAndVideoView() {
        // In the two split states one view goes into surface_view_container and the other into the
        // panel, which is shown; the OFF states move only the large view and hide the panel, and
        // any other value changes nothing.
        playbackViewModel.videoDocTypeLiveData.observe(viewLifecycleOwner) {
            when (it) {
                VideoDocType.DOC_LARGE_VIDEO_SMALL -> {
                    playbackPage.docView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.surface_view_container))
                    playbackPage.videoView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.drag_panel))
                    this@LandscapePlaybackFragment.requireView()
                        .findViewById<View>(R.id.drag_panel).visibility = View.VISIBLE
                }
                VideoDocType.DOC_LARGE_VIDEO_OFF -> {
                    playbackPage.docView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.surface_view_container))
                    this@LandscapePlaybackFragment.requireView()
                        .findViewById<View>(R.id.drag_panel).visibility = View.GONE
                }
                VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                    playbackPage.videoView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.surface_view_container))
                    playbackPage.docView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.drag_panel))
                    this@LandscapePlaybackFragment.requireView()
                        .findViewById<View>(R.id.drag_panel).visibility = View.VISIBLE
                }
                VideoDocType.VIDEO_LARGE_DOC_OFF -> {
                    playbackPage.videoView.setParent(this@LandscapePlaybackFragment.requireView().findViewById(R.id.surface_view_container))
                    this@LandscapePlaybackFragment.requireView()
                        .findViewById<View>(R.id.drag_panel).visibility = View.GONE
                }

                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isInMultiWindowMode needs API 24; on resume it is passed on only when the activity is
        // actually in multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (requireActivity().isInMultiWindowMode) {
                playerView.setInvalidWindowFocusChange(requireActivity().isInMultiWindowMode)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is reset on stop; in multi-window mode the player is also told it lost window
        // focus, since the window can stay visible after stop.
        playerView.setInvalidWindowFocusChange(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (requireActivity().isInMultiWindowMode) {
                playerView.onWindowFocusChanged(false)
            }
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Passes the new mode so focus-change handling follows every entry to and exit from
        // multi-window mode.
        playerView.setInvalidWindowFocusChange(isInMultiWindowMode)
    }
}
