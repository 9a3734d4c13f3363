/*
 * Converts the banner list into BannerEntity items; a null content list yields null.
 */
package com.galdefen.recite.main.home

data class HomeSlideshowBannerData(
    val content: List<HomeSlideshowBanner>? = null,
) {
    fun convertBannerData(): List<BannerEntity>? {
        return content?.map { it.convertToBannerEntity() }
    }
}
