/*
 * Shows a course's tags as up to three TagTextView children, rebuilt from scratch on each setTags
 * call. Each tag is single-line, 12sp, in a fixed colour, with an end margin separating it from
 * the next.
 */
package com.galdefen.business.course.recommend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils

class TagLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : LinearLayout(context, attributeSet, def) {
    fun setTags(tagList: List<String>) {
        // Clearing first means a recycled row never keeps old tags; an empty list leaves the
        // layout empty.
        removeAllViews()
        // 最多3个标签
        for (i in 0 until 3.coerceAtMost(tagList.size)) {
            // With five tags only indices 0 to 2 are added; with one tag only index 0.
            addView(generateTagTextView(tagList[i]))
        }
    }

    private fun generateTagTextView(tagText: String): TagTextView {
        return TagTextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                // The 6dp gap is converted to pixels because margins are set in pixels.
                marginEnd = ConvertUtils.dp2px(6f)
            }
            maxLines = 1
            text = tagText
            setTextColor(Color.parseColor("#EEB036"))
            // The textSize setter takes scaled pixels, so this is 12sp.
            textSize = 12f
        }
    }
}
