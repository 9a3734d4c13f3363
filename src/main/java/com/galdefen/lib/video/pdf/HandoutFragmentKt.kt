/*
 * Returns the factor that fits a page image inside the screen size times screenLimitMulti. It
 * never enlarges an image, and it throws IllegalArgumentException for non-positive inputs.
 */
@file:JvmName("HandoutFragmentKt")

package com.galdefen.lib.video.pdf

import android.util.DisplayMetrics
import kotlin.math.min

fun getScale(displayMetrics: DisplayMetrics, screenLimitMulti: Float, image: PdfDocument.Image): Float {
    require(screenLimitMulti > 0)
    val widthLimit = displayMetrics.widthPixels * screenLimitMulti
    val heightLimit = displayMetrics.heightPixels * screenLimitMulti
    val widthFile = image.width
    val heightFile = image.height
    require(widthFile > 0 && heightFile > 0)
    return if (widthFile <= widthLimit && heightFile <= heightLimit) {
        1f
    } else {
        // For example, a 1080x1920 screen with multi 2 gives limits of 2160x3840, so a 3000x2000
        // image gets min(0.72, 1.92) = 0.72.
        min(widthLimit / widthFile, heightLimit / heightFile)
    }
}
