/*
 * A DocView built on a context made by createConfigurationContext from a new default
 * Configuration; dispatchTouchEvent always returns false, so it and its children handle no touch.
 */
package com.galdefen.lib.video.playback.bokecc

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import com.bokecc.sdk.mobile.live.widget.DocView

class BokeccDocView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    DocView(
        context.createConfigurationContext(Configuration()),
        attrs,
        defStyleAttr
    ) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
