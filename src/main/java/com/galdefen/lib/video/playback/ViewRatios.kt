/*
 * Holds the document and video aspect ratios and picks the large and small pane's ratio from
 * videoLarge.
 */
package com.galdefen.lib.video.playback

data class ViewRatios(
    var docRatio: Float,
    var videoRatio: Float,
    var videoLarge: Boolean,
) {
    val smallViewRatio: Float
        get() = if (videoLarge) docRatio else videoRatio
    val largeViewRatio: Float
        get() = if (videoLarge) videoRatio else docRatio
}
