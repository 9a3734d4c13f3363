package com.galdefen.android.framework.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts [text] on the system clipboard as plain text.
 */
fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
}

/** The same, called on a context (`ctx.copyToClipboard(text)`). */
@JvmName("copyToClipboardFrom")
fun Context.copyToClipboard(text: String) = copyToClipboard(this, text)
