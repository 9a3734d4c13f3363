/*
 * Pads every side of each option by 6dp, worked out once when the decoration is made, so
 * neighbours sit 12dp apart and the outer edges 6dp in.
 */
package com.galdefen.lib.video.answersheet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Even spacing around each option of the answer sheet.
 */
class OptionItemDecoration : RecyclerView.ItemDecoration() {
    private val space = SizeUtils.dp2px(6f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
