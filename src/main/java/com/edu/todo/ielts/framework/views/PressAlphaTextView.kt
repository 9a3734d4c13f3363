/*
 * Makes a TextView drop to half opacity while pressed and return to full opacity on release; any
 * alpha set elsewhere is replaced on each change.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 按压时透明度是 [PRESSED_ALPHA] 的 TextView
 */
open class PressAlphaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr: Int=0
) : TextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }

}
