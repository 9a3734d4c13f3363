package com.galdefen.lib.video.livechat

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.galdefen.lib.video.R

/**
 * The room's emoji codes ("[em2_13]") in a message, each shown as a picture the size of the text.
 */
object BokeccEmojiUtil {
    private val EMOJI = Regex("""\[em2?_\d+]""")

    /**
     * The text with its emoji codes as pictures, scaled by [scale]; null when it holds no emoji
     * code (callers then show the text as it is).
     */
    fun getRichText(context: Context, text: String, scale: Float): CharSequence? {
        val matches = EMOJI.findAll(text).toList()
        if (matches.isEmpty()) return null
        val rich = SpannableString(text)
        val size = (context.resources.getDimensionPixelSize(R.dimen.video_live_emoji_size) * scale).toInt()
        for (match in matches) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.video_live_emoji)!!.mutate()
            drawable.setBounds(0, 0, size, size)
            rich.setSpan(BetterImageSpan(drawable, BetterImageSpan.ALIGN_CENTER), match.range.first, match.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return rich
    }
}
