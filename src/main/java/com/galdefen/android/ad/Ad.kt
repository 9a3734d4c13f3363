/*
 * Describes one splash ad; Serializable so AdDao can cache lists of it in a file.
 */
package com.galdefen.android.ad

import java.io.Serializable

data class Ad(
    val code:String,
    val duration: Long,
    val endTime: Long,
    val interval: Long,
    val jumpPath:String?,
    val startTime: Long,
    val title: String?,
    val type: String,
    val url: String
):Serializable
