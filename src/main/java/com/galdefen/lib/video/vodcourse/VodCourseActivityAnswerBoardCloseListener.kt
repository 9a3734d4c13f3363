/*
 * Callback for closing the answer board; invoking it has no effect.
 */
package com.galdefen.lib.video.vodcourse

internal object VodCourseActivityAnswerBoardCloseListener : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
