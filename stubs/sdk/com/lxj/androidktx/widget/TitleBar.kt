/*
 * Stands in for AndroidKTX's TitleBar (not served): only its click listener is used.
 */
package com.lxj.androidktx.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface ClickListener {
        fun leftImageClick() {}
        fun rightImageClick() {}
    }
}
