/*
 * Shows HTML markup as styled text by parsing it with HtmlCompat in legacy mode, which separates
 * block-level elements with blank lines.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * description: 设置网页内容
 */
class RichTextView @JvmOverloads constructor(context : Context,attrs : AttributeSet? = null,
                                             defStyleAttr : Int = 0) : TextView(context,attrs,defStyleAttr) {

    /**
     * Replaces any earlier text; tags the parser does not handle are dropped.
     */
    fun setHtmlContent(content: String) {
        text = HtmlCompat.fromHtml(content,HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
