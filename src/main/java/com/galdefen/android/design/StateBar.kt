package com.galdefen.android.design

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A spacer as tall as the status bar, for screens that draw under it.
 */
class StateBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), if (id > 0) resources.getDimensionPixelSize(id) else 0)
    }
}
