package com.galdefen.lib.video.live

import android.view.View
import android.widget.EditText
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView

/**
 * The views of a chat input layout that [LiveInputPanel] shows over the room.
 */
interface InputLayout {
    val root: View
    val sendButton: View
    val editText: EditText
    val touchOutSide: View
    val bottomBar: View
    val quickInputView: QuickInputView
}
