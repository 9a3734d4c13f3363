/*
 * Single tag label that draws bg_tag_text_view behind its text with a small fixed padding;
 * TagLinearLayout creates it in code.
 */
package com.galdefen.business.course.recommend

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galdefen.business.course.R

class TagTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : AppCompatTextView(context, attributeSet, def) {
    init {
        background = context.resources.getDrawable(R.drawable.bg_tag_text_view)
        // These padding values are raw pixels, not dp.
        setPadding(3, 1, 3, 1)
    }
}
