/*
 * Makes a ConstraintLayout, with everything drawn inside it, drop to half opacity while pressed
 * and return to full on release; any alpha set elsewhere is replaced on each change.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 按压时透明度是 [PRESSED_ALPHA] 的 父容器
 */
open class PressAlphaParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }

}
