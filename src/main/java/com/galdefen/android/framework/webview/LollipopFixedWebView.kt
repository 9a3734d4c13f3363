package com.galdefen.android.framework.webview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that is created on a configuration context built from an empty [Configuration].
 */
open class LollipopFixedWebView : WebView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The view is built on a context made from a new empty Configuration, not on the caller's
     * context itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context.createConfigurationContext(Configuration()), attrs, defStyleAttr
    )
}
