/*
 * Picks the doc or video ratio for the small and large views, recomputing on each read so toggling
 * videoLarge swaps them.
 */
package com.galdefen.lib.video.live

/**
 * @Desc 大小View的比例
 */
data class ViewRatios(
    var docRatio: Float , var videoRatio: Float, var videoLarge: Boolean
) {
    val smallViewRatio: Float
    get() {
        return if (videoLarge) {
            docRatio
        } else {
            videoRatio
        }
    }

    val largeViewRatio: Float
    get() {
        return if (videoLarge) {
            videoRatio
        } else {
            docRatio
        }
    }
}
