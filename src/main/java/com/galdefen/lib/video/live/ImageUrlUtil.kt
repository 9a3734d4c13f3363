package com.galdefen.lib.video.live

import android.webkit.URLUtil

object ImageUrlUtil {

    @JvmStatic
    fun getUrl(imageUrl: String?): String {
        // Network URLs pass through unchanged; null gives an empty string, and anything else becomes
        // a path under the image host.
        return if (URLUtil.isNetworkUrl(imageUrl)) {
            imageUrl!!
        } else if (imageUrl == null) {
            ""
        } else if (!"http://files.example:9674/".contains("9674")) {
            "http://files.example:9674/" + "image/$imageUrl"
        } else {
            "http://files.example:9674/image/$imageUrl"
        }
    }
}
