/*
 * Builds the protocol line shown in both privacy dialogs. It is a sentence with two bracketed
 * titles that act as blue, un-underlined links. Each link opens the service or privacy agreement
 * page in BrowserActivity.
 */
package com.galdefen.recite

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.galdefen.android.browser.BrowserActivity

/**
 * Wraps a lambda as a ClickableSpan. Its draw state forces the link colour and removes the default
 * underline.
 */
private fun clickSpan(onClickAction: (View) -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = LINK_COLOR
            ds.isUnderlineText = false
        }
    }
}

private const val LOG_TAG = "隐私权限对话框"

private val LINK_COLOR = Color.parseColor("#0000FF")

internal fun TextView.configProtocolLine() {
    // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()

    val builder = SpannableStringBuilder()

    builder.append("您可以阅读完整版")

    builder.apply {
        val spans = arrayOf(
            ForegroundColorSpan(LINK_COLOR),
            clickSpan {
                BrowserActivity.start(it.context, SERVICE_PROTOCOL_URL, false)
            }
        )
        // Start is read before the title is appended, so each span covers exactly that title. With
        // the 8-character prefix, the first title spans 8 to 14. After the one-character joiner,
        // the second spans 15 to 21.
        val start = length
        append("《服务协议》")
        spans.forEach {
            setSpan(it, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    builder.append("和")
    builder.apply {
        val spans = arrayOf(
            ForegroundColorSpan(LINK_COLOR),
            clickSpan {
                BrowserActivity.start(it.context, PRIVACY_PROTOCOL_URL, false)
            }
        )
        val start = length
        append("《隐私协议》")
        spans.forEach {
            setSpan(it, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    text = SpannedString.valueOf(builder)
}
