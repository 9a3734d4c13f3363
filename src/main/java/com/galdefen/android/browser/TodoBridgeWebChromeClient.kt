/*
 * Adds nothing to WebChromeClient; it is open so callers can subclass it.
 */
package com.galdefen.android.browser

import android.webkit.WebChromeClient

open class TodoBridgeWebChromeClient : WebChromeClient()
