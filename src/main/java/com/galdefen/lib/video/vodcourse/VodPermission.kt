/*
 * Result of a video access check: Allow carries VodDetail, and Denied carries a SalesWeChat.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.lib.video.CourseApiService

sealed class VodPermission {
    data class Allow(val vodDetail: VodDetail) : VodPermission()
    data class Denied(val salesWeChat: CourseApiService.SalesWeChat) : VodPermission()
}
