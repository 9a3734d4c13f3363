/*
 * Data shape for video mark points. Points compare by dotTime, so sorting a list of them puts the
 * points in playback order.
 */
package com.galdefen.lib.video.videoPoint

data class NewVideoPointList(
        val content: List<NewPoint>?,
) {
    data class NewPoint(
            val code: String = "", //打点id
            val dotTime: Int = 0,
            val picUrl: String = "",
            val remark: String = "", //备注
            val viewingRate: String = "" //区间看过的人数比例
    ) : Comparable<NewPoint> {
        override fun compareTo(other: NewPoint): Int {
            return this.dotTime.compareTo(other.dotTime)
        }
    }
}
