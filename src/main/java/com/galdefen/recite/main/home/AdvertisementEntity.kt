/*
 * Holds one marketing entry's fields, and only jumpPath must be non-null.
 */
package com.galdefen.recite.main.home

data class AdvertisementEntity(
    var marketingCode: String?,
    var marketingPicbk: String?,
    var marketingSynopsis: String?,
    var marketingType:String?,
    var showType:String?,
    var spareAlpha:String?,
    var jumpPath: String,
    var marketingMark: String?
)
