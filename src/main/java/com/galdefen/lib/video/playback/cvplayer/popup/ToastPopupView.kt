package com.galdefen.lib.video.playback.cvplayer.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galdefen.lib.video.playback.R
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil

/**
 * A message over the top of the player for 3 s; a new message while it shows replaces the text and restarts the time.
 */
class ToastPopupView(context: Context) : PopView(context) {
    private lateinit var message: TextView

    override fun onCreateView(): View {
        val view = View.inflate(context, R.layout.cv_popup_window_toast, null)
        message = view.findViewById(R.id.cv_toast_message)
        setDismissSecondsDelay(3000)
        return view
    }

    fun show(text: String, parent: FrameLayout) {
        message.text = text
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        lp.topMargin = PlayerUtil.dip2px(context, 70f)
        show(parent, lp)
        dismissDelay()
    }
}
