/*
 * Spreads fixed-size items evenly across each row of a GridLayoutManager and puts a 15dp gap above
 * every row after the first. getItemOffsets takes the width left over after all items and splits
 * it into equal gaps. It then shifts each cell's left edge from its default slot to its spread-out
 * position. Other layout managers get no offset.
 */
package com.galdefen.business.course.practice

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.business.course.R

/**
 * 练习结果列表均分
 */
internal class AverageGridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val totalSpace = parent.measuredWidth - parent.paddingStart - parent.paddingEnd
                // getDimension returns the item size in pixels, as a float.
                val itemSize = view.resources.getDimension(R.dimen.course_practice_result_item_size)
                // avgSize is the width each span gets by default. It uses integer division, so any
                // remainder is dropped.
                val avgSize = totalSpace / spanCount
                //只有一列
                if (spanCount == 1) return
                //间距剩余空间
                val allHalf = totalSpace - spanCount * itemSize
                //每一个item左右间距
                val half = allHalf / (spanCount - 1)
                val spanSizeLookup = layoutManager.spanSizeLookup
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val spanIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount)
                // Example: width 300, 3 spans, item 80. The free space is 60, each gap is 30 and
                // each slot is 100. Span 1 gets 110 - 100 = 10 and span 2 gets 220 - 200 = 20.
                // Items then start at 0, 110 and 220, so the last one ends at 300.
                outRect.left = (spanIndex * (itemSize + half) - (spanIndex * avgSize)).toInt()
                val groupIndex = spanSizeLookup.getSpanGroupIndex(childAdapterPosition, spanCount)
                // The span group index is the row, so the first row gets no top gap.
                if (groupIndex > 0) outRect.top = ConvertUtils.dp2px(15f)
            }
        }
    }
}
