package com.galdefen.lib.video.playback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.webkit.WebView

/**
 * Pictures of the slide view for a video point's screenshot.
 */
object WebViewCaptureUtil {
    /** The visible part of the page as drawn, or null while the view has no size. */
    fun getX5WebViewBitmap(webView: WebView): Bitmap? {
        if (webView.width <= 0 || webView.height <= 0) return null
        return draw(webView, webView.width, webView.height)
    }

    /** The view drawn at its measured size (at least 1x1), for a view that has not been laid out. */
    fun getX5WebViewBitmap2(webView: WebView): Bitmap =
        draw(webView, webView.measuredWidth.coerceAtLeast(1), webView.measuredHeight.coerceAtLeast(1))

    private fun draw(webView: WebView, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        return bitmap
    }
}
