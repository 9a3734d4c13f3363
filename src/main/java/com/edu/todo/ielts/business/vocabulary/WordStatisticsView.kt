/*
 * Compound view that shows a word's right and wrong counts and a star icon, inflated from
 * widget_word_statistics into itself. setup must be called after construction to fill both counts
 * and choose the lit or plain star.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.lxj.androidktx.widget.SizedTextView

class WordStatisticsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int
    = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.widget_word_statistics, this)
    }

    fun setup(right: Int,wrong: Int, stared: Boolean) {
        findViewById<SizedTextView>(R.id.tvWrong).text = wrong.toString()
        findViewById<SizedTextView>(R.id.tvRight).text = right.toString()
        // The star is set as the view's background, not its image source, so it replaces any
        // background from the layout.
        findViewById<AppCompatImageView>(R.id.ivStar).setBackgroundResource(
            if (stared) R.drawable.star_light else R.drawable.star
        )
    }

}
