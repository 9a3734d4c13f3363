/*
 * Chat, question and warm-up URLs, course timing values defaulting to zero, and courseware URLs.
 */
package com.galdefen.lib.video.playback

data class PlaybackResource(
    val chatUrl: String?,
    val questionUrl: String?,
    val warmUpVideoUrl: String?,
    val courseStartTime: Long? = 0L,
    val serverTime: Long? = 0L,
    val coursewareUrls: List<String>?
)
