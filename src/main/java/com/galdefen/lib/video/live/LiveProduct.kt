/*
 * Immutable product record with link, name, code, picture and two price strings.
 */
package com.galdefen.lib.video.live

data class LiveProduct(
    val linkUrl: String,
    val name: String,
    val code: Int,
    val pic: String,
    val price: String,
    val priceDiscount: String,
)
