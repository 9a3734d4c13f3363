/*
 * Adapts the portrait input binding to InputLayout. Each property is a getter that returns the
 * matching binding view on every access, so no view references are held here.
 */
package com.galdefen.lib.video.live

import android.view.View
import android.widget.EditText

import com.galdefen.lib.video.live.databinding.LivePortraitInputLayoutBinding
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView

/**
 * 直播输入框,竖屏包装的LivePortraitInputLayoutBinding作为父类InputLayout的代理
 */
class PortraitInputLayout(private val binding: LivePortraitInputLayoutBinding):InputLayout {
    override val root: View
        get() = binding.root

    override val sendButton: View
        get() = binding.sendButton

    override val editText: EditText
        get() = binding.editText

    /**
     * These three are the binding's non-null views.
     */
    override val touchOutSide: View
        get() = binding.touchOutside

    override val bottomBar: View
        get() = binding.bottomBar

    override val quickInputView: QuickInputView
        get() = binding.quickInputView
}
