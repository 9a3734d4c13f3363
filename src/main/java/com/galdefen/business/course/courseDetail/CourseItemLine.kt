/*
 * Adds 8dp of space under every row of the list it decorates, the last row included, and nothing
 * above or beside a row.
 */
package com.galdefen.business.course.courseDetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Spaces the study page's rows apart.
 */
class CourseItemLine : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = SizeUtils.dp2px(8f)
    }
}
