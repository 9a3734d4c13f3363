/*
 * Carries the live room's resource URLs, time values and courseware URLs, with every field
 * nullable.
 */
package com.galdefen.lib.video.live

data class RoomResource(
        val chatUrl: String?,
        val questionUrl: String?,
        val warmUpVideoUrl: String?,
        val courseStartTime: Long? = 0,
        val serverTime: Long? = 0,
        val coursewareUrls: List<String>?//课件
)
