package com.galdefen.recite.service.view

import android.content.Context
import android.util.AttributeSet
import com.edu.todo.ielts.framework.views.PressAlphaImageView
import com.galdefen.android.framework.util.ContextUtil

/**
 * The back arrow of a title bar: unless a screen sets its own click listener, a click goes back like the Back key.
 */
class BackButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PressAlphaImageView(context, attrs) {

    init {
        setOnClickListener { ContextUtil.toActivity(it.context)?.onBackPressed() }
    }
}
