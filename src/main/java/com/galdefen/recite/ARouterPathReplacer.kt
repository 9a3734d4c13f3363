/*
 * Rewrites the ARouter path "/web", in any letter case, to "/web/activity" for both string paths
 * and Uris. Other paths, including ones under /web, pass through unchanged, and a Uri with a null
 * path is returned as is.
 */
package com.galdefen.recite

import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.service.PathReplaceService

import kotlin.text.equals

class ARouterPathReplacer : PathReplaceService {
    override fun init(context: Context?) {
    }

    override fun forString(path: String): String {
        return if (path.equals("/web", ignoreCase = true)) {
            "/web/activity"
        } else {
            path
        }
    }

    override fun forUri(uri: Uri): Uri {
        val path = uri.path
        return if (path != null && path.equals("/web", ignoreCase = true)) {
            // buildUpon keeps the scheme, authority, query and fragment, and only the path is
            // replaced.
            uri.buildUpon().path("/web/activity").build()
        } else {
            uri
        }
    }
}
