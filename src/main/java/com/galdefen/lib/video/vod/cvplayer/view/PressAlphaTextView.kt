/*
 * Gives press feedback by dimming this text view while it is pressed and restoring full opacity
 * when the press ends.
 */
package com.galdefen.lib.video.vod.cvplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that turns semi-transparent while pressed.
 */
class PressAlphaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // Runs on every pressed-state change, so cancelling a press also resets alpha to 1.
        alpha = if (pressed) 0.6f else 1f
    }
}
