/*
 * Shows a full-screen permission hint dialog whose title and content text come from chained
 * setters. `onCreate` copies any text that was set into the layout's title and content views.
 */
package com.galdefen.recite.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.galdefen.recite.R

class PermissionHintDialog(context: Context) : BaseFullScreenDialog(context) {
    private var mTitle: String? = null
    private var mContent: String? = null

    fun setTitle(title: String): PermissionHintDialog {
        mTitle = title
        return this
    }

    fun setContent(content: String): PermissionHintDialog {
        mContent = content
        return this
    }

    override fun layoutResID(): Int {
        return R.layout.dialog_permission_hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Text is applied only here, so set it before the dialog is created; a field left null
        // keeps the layout's own text.
        if (mTitle != null) {
            val title = findViewById<TextView>(R.id.title)
            title.text = mTitle
        }
        if (mContent != null) {
            val content = findViewById<TextView>(R.id.content)
            content.text = mContent
        }
    }
}
