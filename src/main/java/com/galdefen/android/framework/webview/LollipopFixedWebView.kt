package com.galdefen.android.framework.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that, on Lollipop, is created on a configuration context built from an empty [Configuration].
 */
open class LollipopFixedWebView : WebView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * On Lollipop the view is built on a context made from a new empty Configuration; on other
     * versions it is built on the caller's context itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        fixedContext(context), attrs, defStyleAttr
    )

    companion object {
        private fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1)
                context.createConfigurationContext(Configuration())
            else context
    }
}
