/*
 * Builds the SDK document view on a context made from a freshly constructed Configuration instead
 * of the caller's context.
 */
package com.galdefen.lib.video.live

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.bokecc.sdk.mobile.live.widget.DocView

class BokeccDocView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DocView(context.createConfigurationContext(Configuration()), attrs, defStyleAttr)
