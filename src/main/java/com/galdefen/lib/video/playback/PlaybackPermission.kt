/*
 * Result of a playback access check: the playback details, or a sales WeChat contact when denied.
 */
package com.galdefen.lib.video.playback

import com.galdefen.lib.video.CourseApiService

sealed class PlaybackPermission {
    data class Allow(val playback: PlaybackDetail) : PlaybackPermission()
    data class Denied(val salesWeChat: CourseApiService.SalesWeChat) : PlaybackPermission()
}
