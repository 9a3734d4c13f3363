/*
 * Declares a data class wrapping one read-only String, videourl.
 */
package com.galdefen.lib.video

data class VodDetail(
    val videourl: String
)
