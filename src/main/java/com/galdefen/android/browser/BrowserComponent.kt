/*
 * Holds only a log tag, the same text BrowserActivity uses for its own logs.
 */
package com.galdefen.android.browser

class BrowserComponent {
    companion object {
        const val LOG_TAG = "浏览器"
    }
}
