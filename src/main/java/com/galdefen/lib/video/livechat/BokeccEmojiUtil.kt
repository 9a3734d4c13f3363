package com.galdefen.lib.video.livechat

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.galdefen.lib.video.R

/**
 * The live room's emoji codes (`[em2_13]`) in chat text, drawn as images.
 */
object BokeccEmojiUtil {
    private val EMOJI = Regex("""\[em2_\d{2}]""")

    /** [text] with each emoji code replaced by the emoji image at [scale] of its size. */
    fun getRichText(context: Context, text: String, scale: Float): CharSequence? {
        val rich = SpannableString(text)
        EMOJI.findAll(text).forEach {
            val drawable = ContextCompat.getDrawable(context, R.drawable.video_live_emoji) ?: return@forEach
            rich.setSpan(CenterAlignImageSpan(drawable, scale), it.range.first, it.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return rich
    }
}
