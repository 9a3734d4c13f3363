/*
 * A linear list layout whose smooth scrolls cap the distance used to work out how long a scroll
 * takes.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 回放布局管理
 * 1. 自定义滚动时间
 */
internal class PlaybackLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateTimeForScrolling(dx: Int): Int {
                // Distances above 3000 are timed as 3000. So a 10000-pixel jump takes as long as a
                // 3000-pixel one, and long scrolls finish quickly.
                return super.calculateTimeForScrolling(if (dx > 3000) 3000 else dx)
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
