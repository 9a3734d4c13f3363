package com.galdefen.recite.main.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * courseId has no annotation, so Gson matches it by field name. Serializable so it can be stored within HomeEntity's
 * banner list.
 */
data class BannerEntity(
    @SerializedName("jumpPath")
    val jumpPath: String,
    @SerializedName("picbk")
    val picbk: String,
    @SerializedName("name")
    val name: String,
    var courseId: String?,
) : Serializable
