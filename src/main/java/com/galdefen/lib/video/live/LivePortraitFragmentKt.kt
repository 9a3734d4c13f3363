/*
 * Formats a user count, switching to units of ten thousand with a "w" suffix.
 */
@file:JvmName("LivePortraitFragmentKt")

package com.galdefen.lib.video.live

fun getFormatUserCount(totalCount: Int): String {
    return if (totalCount >= 10000) {
        // For example, 12345 becomes 1.2345 and prints "1.23w" in the default locale.
        String.format("%.2f", (totalCount / 10000f)) + "w"
    } else {
        totalCount.toString()
    }
}
