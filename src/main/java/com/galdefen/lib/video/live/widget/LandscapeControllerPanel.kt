/*
 * Wires up the landscape live-player controls. Buttons forward taps to a ControllerClickListener
 * or write to LiveViewModel. LiveData observers tied to lifecycleOwner keep the danMuStateView
 * icon, the video toggle icon and the answer-sheet button in step with view-model state. Two
 * one-time tips, one for reopening the video and one for the answer sheet, scale in when
 * triggered. LiveConfig flags remember each tip once it has been shown, and onHide hides both
 * tips.
 */
package com.galdefen.lib.video.live.widget

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.galdefen.lib.video.LiveConfig
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.live.answersheet.AnswerSheetViewModel
import com.galdefen.lib.video.live.databinding.LiveLandscapeControllerBinding

internal class LandscapeControllerPanel(
    private val controllerBinding: LiveLandscapeControllerBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val liveViewModel: LiveViewModel,
    private val clickListener: ControllerClickListener,
    private val answerSheetViewModel: AnswerSheetViewModel
) :
    LiveControllerPanel(controllerBinding, controllerBinding.container) {
    init {
        controllerBinding.backButton.setOnClickListener {
            // The back button leaves landscape by setting the view model's orientation to
            // portrait.
            liveViewModel.setIsPortrait(true)
        }

        controllerBinding.answerSheetLandscapeButton.setOnClickListener {
            clickListener.onShowAnswerSheet()
        }

        controllerBinding.landscapeShortcut1.setOnClickListener {
            clickListener.onSendChatMessageClick("1")
        }

        controllerBinding.landscapeShortcut2.setOnClickListener {
            clickListener.onSendChatMessageClick("2")
        }

        controllerBinding.landscapeFlower.setOnClickListener {
            clickListener.onSendChatMessageClick("🌹")
        }

        controllerBinding.landscapeShowVideo.setOnClickListener {
            // The current SmallWindowOpen object is changed in place and set again so observers
            // fire. actionByClick marks the change as user-driven, which
            // onSmallWindowVisibleChange requires before showing its tip.
            liveViewModel.smallWindowOpen.value =
                liveViewModel.smallWindowOpen.value?.apply {
                    opened = !opened
                    actionByClick = true
                }
        }

        controllerBinding.recommend.setOnClickListener {
            clickListener.onShowRecommendClick()
        }
        controllerBinding.danMuStateView.setOnClickListener {
            clickListener.onDanMuStateChange()
        }
        controllerBinding.wechat.setOnClickListener {
            clickListener.onShowContactClick()
        }
        liveViewModel.chatStateLiveData.observe(lifecycleOwner) {
            // Any state other than the three listed falls back to the "all" icon.
            val backgroundRes = when (it) {
                LiveViewModel.ChatState.ALL -> R.drawable.icon_live_dan_mu_all
                LiveViewModel.ChatState.ONLY_TEACHER -> R.drawable.icon_live_dan_mu_teacher
                LiveViewModel.ChatState.CLOSE -> R.drawable.icon_live_dan_mu_close
                else -> R.drawable.icon_live_dan_mu_all
            }
            controllerBinding.danMuStateView.setBackgroundResource(backgroundRes)
        }

        liveViewModel.smallWindowOpen.observe(lifecycleOwner) {
            onSmallWindowVisibleChange(it)
        }

        answerSheetViewModel.pushQuestion.observe(lifecycleOwner) {
            // A non-null pushed question shows the button; null hides it.
            val hasQuestion = it != null
            controllerBinding.answerSheetLandscapeButton.isVisible = hasQuestion
        }

        answerSheetViewModel.sheetDismissEvent.observe(lifecycleOwner) {
            val config = LiveConfig
            // This tip shows only once: on the first dismissal with no stored flag, the panel's
            // show(true) runs, the tip animates in, and the flag is stored so later dismissals
            // skip it.
            if (!config.hasShownOpenAnswerSheetTips(controllerBinding.root.context)) {
                show(true)
                showAnswerSheetTip()
                config.markHasShownOpenAnswerSheetTips(controllerBinding.root.context)
            }
        }
    }

    private fun onSmallWindowVisibleChange(smallWindowOpen: LiveViewModel.SmallWindowOpen) {
        val lessonConfig = LiveConfig
        // The icon offers the opposite action: hide while the window is open, show while it is
        // closed.
        val resId = if (smallWindowOpen.opened) {
            R.drawable.icon_live_control_hide_video
        } else {
            R.drawable.icon_live_control_show_video
        }
        controllerBinding.landscapeShowVideo.setImageResource(resId)
        val hasShownOpenVideoTips =
            lessonConfig.hasShownOpenVideoTips(controllerBinding.root.context)
        // For example, a click that closes the window (opened false, actionByClick true) with no
        // stored flag shows the tip. An update that is not marked as a click, or a click that
        // opens the window, shows nothing.
        val needToShowTips = !hasShownOpenVideoTips && smallWindowOpen.actionByClick && !smallWindowOpen.opened
        if (needToShowTips) {
            show(true)
            showSmallWindowTips()
            lessonConfig.markHasShownOpenVideoTips(controllerBinding.root.context)
        }
    }

    private fun showAnswerSheetTip() {
        controllerBinding.openAnswerSheetTip.apply {
            isVisible = true
            // Starting from scale 0 lets the tip grow to full size over 300 ms after a 300 ms
            // delay.
            scaleX = 0f
            scaleY = 0f
            animate().scaleX(1f).scaleY(1f).setDuration(300).setStartDelay(300).start()
        }
    }

    private fun hidAnswerSheetTip() {
        controllerBinding.openAnswerSheetTip.apply {
            isVisible = false
        }
    }

    private fun hideSmallWindowView() {
        controllerBinding.showVideoTip.isVisible = false
    }

    private fun showSmallWindowTips() {
        controllerBinding.showVideoTip.apply {
            isVisible = true
            scaleX = 0f
            scaleY = 0f
            animate().scaleX(1f).scaleY(1f).setDuration(300).setStartDelay(300).start()
        }
    }

    /**
     * Hiding the panel hides both tip views, whether or not they were showing.
     */
    override fun onHide() {
        hideSmallWindowView()
        hidAnswerSheetTip()
    }

    /**
     * The host implements these to act on taps; the panel itself only forwards them.
     */
    interface ControllerClickListener {
        fun onShowAnswerSheet()
        fun onSendChatMessageClick(message: String)
        fun onShowRecommendClick()
        fun onDanMuStateChange()
        fun onShowContactClick()
    }
}
