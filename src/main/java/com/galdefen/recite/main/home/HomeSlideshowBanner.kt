/*
 * Maps a nullable slideshow banner record to a BannerEntity, using an empty string for each
 * missing field.
 */
package com.galdefen.recite.main.home

data class HomeSlideshowBanner(
    val id: String? = null,
    val picUrl: String? = null,
    val jumpType: Int? = null,
    val jumpPath: String? = null,
    val name: String? = null,
) {
    fun convertToBannerEntity() = BannerEntity(
        jumpPath ?: "",
        picUrl ?: "",
        name ?: "",
        id ?: ""
    )
}
