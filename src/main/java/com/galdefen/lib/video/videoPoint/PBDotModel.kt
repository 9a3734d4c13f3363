package com.galdefen.lib.video.videoPoint

/**
 * 自定义打点数据
 */

data class PBDotModel(
    val code: String,
    val second: Int,
    val position: Float,
    val remark: String,
)
