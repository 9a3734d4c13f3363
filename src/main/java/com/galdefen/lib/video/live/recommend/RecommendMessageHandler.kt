/*
 * Passes the course id from recommend/product messages to onRecommendCourse and ignores every
 * other host or path.
 */
package com.galdefen.lib.video.live.recommend

import android.net.Uri

import com.galdefen.lib.video.live.LiveCustomMessageHandler

class RecommendMessageHandler(private val onRecommendCourse: (courseId: String) -> Unit) :
    LiveCustomMessageHandler {
    override fun handleMessage(uri: Uri) {
        if (uri.host != "recommend") return
        when (uri.path) {
            "/product" -> {
                // A missing id is passed on as an empty string.
                val courseId = uri.getQueryParameter("id") ?: ""
                onRecommendCourse(courseId)
            }
        }
    }
}
