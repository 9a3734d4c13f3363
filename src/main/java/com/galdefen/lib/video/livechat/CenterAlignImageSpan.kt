/*
 * An image span centred on the text line. Its drawable bounds are the intrinsic size times scale,
 * truncated, so 48×48 at 0.8 becomes 38×38.
 */
package com.galdefen.lib.video.livechat

import android.graphics.drawable.Drawable
import com.facebook.widget.text.span.BetterImageSpan
import com.facebook.widget.text.span.BetterImageSpan.normalizeAlignment

class CenterAlignImageSpan(drawable: Drawable, scale: Float = 1f) :
    BetterImageSpan(drawable, normalizeAlignment(BetterImageSpan.ALIGN_CENTER)) {

    init {
        drawable.setBounds(
            0,
            0,
            (drawable.intrinsicWidth * scale).toInt(),
            (drawable.intrinsicHeight * scale).toInt()
        )
    }
}
