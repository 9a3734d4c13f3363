/*
 * Image button that stores what the next tap means and passes that action to one listener; setting
 * PAUSE marks it selected so it can show the pause icon.
 */
package com.galdefen.lib.video.playback.cvplayer.view

import android.content.Context
import android.util.AttributeSet

class CVPlayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CVPressImageButton(context, attrs, defStyleAttr) {

    /**
     * 当前点击播放按钮的作用
     */
    enum class ClickAction {
        RESTART, START, PAUSE, RETRY
    }

    var clickAction: ClickAction? = null
        set(value) {
            field = value
            //适配播放暂停图标
            isSelected = value == ClickAction.PAUSE
        }

    /**
     * 播放按钮点击事件
     */
    interface PlayButtonClickListener {
        fun onClick(clickAction: ClickAction?)
    }

    fun setButtonClickListener(buttonClickListener: PlayButtonClickListener?) {
        setOnClickListener {
            // clickAction is read at tap time, so later changes need no re-registration; a null
            // listener makes taps do nothing.
            buttonClickListener?.onClick(clickAction)
        }
    }

}
