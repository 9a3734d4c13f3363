/*
 * Implements InputLayout by reading each view from the landscape binding on every access, so
 * callers can treat this layout like any other InputLayout.
 */
package com.galdefen.lib.video.live

import android.view.View
import android.widget.EditText
import com.galdefen.lib.video.live.databinding.LiveLandscapeInputLayoutBinding
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView

/**
 * 直播输入框,横屏包装的LiveLandscapeInputLayoutBinding作为InputLayout的代理
 */
class LandscapeInputLayout(private val binding: LiveLandscapeInputLayoutBinding) : InputLayout {
    override val root: View
        get() = binding.root

    override val sendButton: View
        get() = binding.sendButton

    override val editText: EditText
        get() = binding.editText

    /**
     * Maps to the binding's touchOutside view; the interface spells it touchOutSide.
     */
    override val touchOutSide: View
        get() = binding.touchOutside

    override val bottomBar: View
        get() = binding.bottomBar

    override val quickInputView: QuickInputView
        get() = binding.quickInputView
}
