/*
 * Wraps a list of LiveProduct entries under a single content field.
 */
package com.galdefen.lib.video.live

data class LiveProductList(
    val content: List<LiveProduct>,
)
