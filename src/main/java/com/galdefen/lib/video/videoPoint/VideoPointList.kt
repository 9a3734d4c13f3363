/*
 * Models a nullable list of video points, each with a code, time, image URL and remark.
 */
package com.galdefen.lib.video.videoPoint

data class VideoPointList(val content: List<Point>?) {
    data class Point(
        val code: String,
        val dotTime: Int,
        val picUrl: String,
        val remark: String
    ) : Comparable<Point> {
        /**
         * Orders by dotTime alone, so equal times compare as 0 even when other fields differ.
         */
        override fun compareTo(other: Point): Int {
            return this.dotTime.compareTo(other.dotTime)
        }

        override fun toString(): String {
            return "Point(code='$code', dotTime=$dotTime, picUrl='$picUrl', remark='$remark')"
        }

    }
}
