package com.galdefen.lib.video.live.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.viewbinding.ViewBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The base container manager for common use case:
 *    -- The container will be hidden in default status, and it could be shown or hidden when user clicks this
 *    -- The container will be hidden after 5 second counter down automatically until next user's click
 *
 * NOTE: The child class must provide a ViewBinding instance in its constructor
 */
abstract class LiveControllerPanel(val binding: ViewBinding, private val contentView: View) {
    /**
     * Decides only how tapping the binding root toggles the panel; auto-hide always runs after 5
     * seconds.
     */
    companion object {
        const val DEBUG_TIPS = false

        private const val HIDDEN_CONTROL_VIEW = 123456

        const val ANIM_DURATION = 300L
    }

    private var visible = false

    /**
     * The handler posts to the main looper, so hide() from the timer runs on the UI thread like
     * the click path.
     */
    @Suppress("LeakingThis")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == HIDDEN_CONTROL_VIEW) {
                hide()
            }
        }
    }

    /**
     * Starts fully transparent with visible false, so the first click calls show().
     */
    init {
        contentView.alpha = 0f
        val root = binding.root
        root.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {}

            override fun onViewDetachedFromWindow(v: View?) {
                root.removeOnAttachStateChangeListener(this)
                mHandler.removeCallbacksAndMessages(null)
            }
        })
        binding.root.setOnClickListener {
            toggleVisible()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun toggleVisible() {
        if (visible) {
            hide()
        } else {
            show()
        }
    }

    private fun startTiming() {
        // Removing any pending message first restarts the 5-second window on each show instead of
        // stacking several hide messages.
        mHandler.removeMessages(HIDDEN_CONTROL_VIEW)
        mHandler.sendEmptyMessageDelayed(
            HIDDEN_CONTROL_VIEW,
            5 * 1000L
        )
    }

    fun show(autoDismiss: Boolean = true) {
        visible = true
        contentView.visibility = View.VISIBLE
        contentView.animate().alpha(1f).setDuration(ANIM_DURATION).start()

        if (autoDismiss) {
            startTiming()
        } else {
            // With autoDismiss false, a hide already scheduled is cancelled, so the panel stays
            // until clicked or hide() is called.
            mHandler.removeMessages(HIDDEN_CONTROL_VIEW)
        }
        onShow()
    }

    fun hide() {
        visible = false
        // Kept VISIBLE while alpha fades to 0, so the fade can be seen. The view becomes GONE only
        // when the 300 ms animation ends.
        contentView.visibility = View.VISIBLE
        contentView.animate().alpha(0f).setDuration(ANIM_DURATION)
            .withEndAction {
                contentView.visibility = View.GONE
            }.start()
        // Cancels the timer, so an explicit hide is not followed by a second, redundant hide.
        mHandler.removeMessages(HIDDEN_CONTROL_VIEW)
        onHide()
    }

    open fun onShow() {

    }

    open fun onHide() {

    }
}
