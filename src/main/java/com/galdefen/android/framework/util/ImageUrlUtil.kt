/*
 * Turns an image reference into a URL: http or https URLs pass through, null becomes an empty
 * string, and anything else, such as "a.png", becomes staticResourceHost + "image/a.png".
 */
package com.galdefen.android.framework.util

import android.webkit.URLUtil
import com.galdefen.android.framework.HostConfigManager

object ImageUrlUtil {
    /**
     * 非网络地址时拼接静态资源域名
     */
    @JvmStatic
    fun getUrl(imageUrl: String?): String {
        return if (URLUtil.isNetworkUrl(imageUrl)) {
            imageUrl!!
        }
        else if (imageUrl == null) {
            ""
        }
        else {
            HostConfigManager.getHostConfig().staticResourceHost + "image/" + imageUrl
        }
    }
}
