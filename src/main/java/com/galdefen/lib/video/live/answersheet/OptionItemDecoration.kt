package com.galdefen.lib.video.live.answersheet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Space between the answer sheet's options: each option after the first sits 10dp below the one before.
 */
class OptionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) > 0) ConvertUtils.dp2px(10f) else 0
    }
}
