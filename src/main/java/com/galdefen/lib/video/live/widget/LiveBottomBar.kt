/*
 * Portrait bottom bar for the live screen. It inflates its own layout and forwards taps on the
 * recommend, two shortcut, flower and chat-input views to bottomBarEvent. The shortcut and flower
 * taps send the fixed texts "1", "2" and a rose. setInputText writes into the same chat input.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdefen.lib.video.live.R

internal class LiveBottomBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Until this is set, taps do nothing, because each call goes through ?.
     */
    internal var bottomBarEvent: BottomBarEvent? = null

    init {
        // Attaching to this layout makes the inflated views its children, which is why initView's
        // findViewById calls can only run after inflation.
        LayoutInflater.from(context).inflate(R.layout.live_portrait_bottom_bar, this, true)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.recommendProduct).setOnClickListener {
            bottomBarEvent?.showRecommendDialog()
        }
        findViewById<AppCompatImageView>(R.id.kuaijie1).setOnClickListener {
            bottomBarEvent?.sendChatMessage("1")
        }
        findViewById<AppCompatImageView>(R.id.kuaijie2).setOnClickListener {
            bottomBarEvent?.sendChatMessage("2")
        }
        findViewById<AppCompatImageView>(R.id.hua1).setOnClickListener {
            bottomBarEvent?.sendChatMessage("🌹")
        }
        findViewById<AppCompatEditText>(R.id.id_push_chat_input).setOnClickListener {
            bottomBarEvent?.onEditTextClick(it)
        }
    }

    fun setInputText(text: String) {
        // The input is looked up on each call instead of being cached.
        findViewById<AppCompatEditText>(R.id.id_push_chat_input).setText(text)
    }
}
