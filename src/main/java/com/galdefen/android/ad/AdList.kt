/*
 * Response body of the ad list request; content may be null.
 */
package com.galdefen.android.ad

data class AdList(
    val content: List<Ad>?,
    val total: Int
)
