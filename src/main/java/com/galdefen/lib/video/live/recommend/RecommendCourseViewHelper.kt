/*
 * Keeps one card showing. A new card cancels the current one and waits 1000ms, past its 500ms
 * slide-out, before sliding in.
 */
package com.galdefen.lib.video.live.recommend

class RecommendCourseViewHelper {
    private var currentView: RecommendCourseView? = null
    fun show(view: RecommendCourseView) {
        val delay = if (currentView != null) 1000L else 0L
        currentView?.cancel()
        currentView = view
        view.show(delay)
    }

    fun dismiss() {
        currentView?.cancel()
        currentView = null
    }

}
