package com.galdefen.android.browser

import android.content.Context
import android.content.Intent
import java.net.URLEncoder

/**
 * The in-app browser in landscape (the manifest fixes the orientation), e.g. for a practice page opened from a video.
 */
class LandscapeBrowserActivity : BrowserActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, url: String, fullScreen: Boolean, showProgress: Boolean, showSystemTitle: Boolean) {
            context.startActivity(
                Intent(context, LandscapeBrowserActivity::class.java)
                    .putExtra(URL, URLEncoder.encode(url, "utf-8"))
                    .putExtra(FULL_SCREEN, if (fullScreen) 1 else 0)
                    .putExtra(SHOW_PROGRESS, showProgress)
                    .putExtra(SHOW_SYSTEM_TITLE, showSystemTitle)
            )
        }
    }
}
