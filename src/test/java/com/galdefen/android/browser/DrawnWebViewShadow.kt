package com.galdefen.android.browser

import android.graphics.Picture
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** A device's WebView gives a picture of its page; Robolectric's gives none: this one records the view as drawn. */
@Implements(WebView::class)
class DrawnWebViewShadow : ShadowWebView() {
    @field:RealObject
    private lateinit var realWebView: WebView

    @Implementation
    protected fun capturePicture(): Picture = Picture().also {
        realWebView.draw(it.beginRecording(maxOf(realWebView.width, 1), maxOf(realWebView.height, 1)))
        it.endRecording()
    }
}
