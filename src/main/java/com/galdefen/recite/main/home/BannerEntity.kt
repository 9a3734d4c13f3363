package com.galdefen.recite.main.home

import com.google.gson.annotations.SerializedName

/**
 * courseId has no annotation, so Gson matches it by field name.
 */
data class BannerEntity(
    @SerializedName("jumpPath")
    val jumpPath: String,
    @SerializedName("picbk")
    val picbk: String,
    @SerializedName("name")
    val name: String,
    var courseId: String?,
)
