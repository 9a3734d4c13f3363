/*
 * Portrait control overlay for the live room. It toggles the small video window through the shared
 * view model, switches to landscape, and updates the toggle icon whenever the small-window state
 * changes. The first time the user closes the window by clicking, the panel is shown with an
 * animated tip, and LiveConfig records that so the tip never shows again.
 */
package com.galdefen.lib.video.live.widget

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galdefen.lib.video.LiveConfig
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.live.databinding.LivePortraitControllerBinding

class PortraitControllerPanel(private val controllerBinding: LivePortraitControllerBinding, private val lifecycleOwner: LifecycleOwner, private val liveViewModel: LiveViewModel) :
    LiveControllerPanel(controllerBinding, controllerBinding.container) {

    init {
        controllerBinding.portraitShowVideo.setOnClickListener {
            // Flips the current state object in place and assigns it back, so observers fire;
            // actionByClick marks the change as coming from the user.
            liveViewModel.smallWindowOpen.value = liveViewModel.smallWindowOpen.value?.apply {
                opened = !opened
                actionByClick = true
            }
        }
        controllerBinding.portraitFullScreen.setOnClickListener {
            liveViewModel.setIsPortrait(false)
        }
        liveViewModel.smallWindowOpen.observe(lifecycleOwner) { show ->
            onSmallWindowVisibleChange(show)
        }
    }

    private fun onSmallWindowVisibleChange(smallWindowOpen: LiveViewModel.SmallWindowOpen) {
        controllerBinding.portraitShowVideo.setImageResource(
            if (smallWindowOpen.opened) R.drawable.icon_live_control_hide_video
            else R.drawable.icon_live_control_show_video
        )

        val config = LiveConfig
        val needToShowTips = !config.hasShownOpenVideoTips(controllerBinding.root.context)
        // The tip appears only when the user closed the window by click and it has not been shown
        // before.
        if (smallWindowOpen.actionByClick && !smallWindowOpen.opened && needToShowTips) {
            show(true)
            showSmallWindowTips()
            config.markHasShownOpenVideoTips(controllerBinding.root.context)
        }
    }

    private fun showSmallWindowTips() {
        controllerBinding.showVideoTip.run {
            visibility = View.VISIBLE
            scaleX = 0f
            scaleY = 0f
            // Grows the tip from zero to full size over 300 ms, after a 300 ms delay.
            animate().scaleX(1f).scaleY(1f)
                .setDuration(300L)
                .setStartDelay(300L)
                .start()
        }
    }

    private fun hideSmallWindowTips() {
        controllerBinding.showVideoTip.visibility = View.GONE
    }


    /**
     * Hiding the panel also hides the tip, so it does not reappear with the next show.
     */
    override fun onHide() {
        hideSmallWindowTips()
    }

    companion object
}
