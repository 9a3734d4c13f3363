/*
 * Carries a nullable total and a nullable list of content items.
 */
package com.galdefen.lib.video.videoPoint

data class VodInteractData(
    val total: Int? = null,
    val content: List<VodInteractContent>? = null
)
