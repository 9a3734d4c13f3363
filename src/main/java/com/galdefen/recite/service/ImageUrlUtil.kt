/*
 * Resolves image references: network URLs pass through, null becomes empty, and other values go
 * under the host's image/ path.
 */
package com.galdefen.recite.service

import android.webkit.URLUtil

object ImageUrlUtil {
    private const val IMAGE_HOST = "http://images.example:9674/"

    @JvmStatic
    fun getUrl(imageUrl: String?): String {
        // Null fails this check and reaches the empty-string branch.
        return if (URLUtil.isNetworkUrl(imageUrl)) {
            imageUrl!!
        } else if (imageUrl == null) {
            ""
        } else if (!IMAGE_HOST.contains("9674")) {
            IMAGE_HOST + "image/" + imageUrl
        } else {
            IMAGE_HOST + "image/" + imageUrl
        }
    }
}
