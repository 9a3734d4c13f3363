/*
 * Play item identified only by its videoId, which joins courseId and lessonId, so course "c1" and
 * lesson "l2" give "c1_l2".
 */
package com.galdefen.lib.video.playback.cvplayer.entity

import android.net.Uri

data class CVPlayInfo(
    override val playUri: Uri,
    override val title: String,
    override val courseId: String,
    override val lessonId: String
) : ICVPlayId, Comparable<CVPlayInfo> {

    override val videoId: String
        get() = "${courseId}_$lessonId"

    /**
     * Equal to any ICVPlayId with the same videoId, even one with another uri or title; hashCode
     * also uses videoId so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ICVPlayId) {
            videoId == other.videoId
        } else {
            super.equals(other)
        }
    }

    override fun compareTo(other: CVPlayInfo): Int {
        return videoId.compareTo(other.videoId)
    }

    override fun hashCode(): Int {
        return videoId.hashCode()
    }
}
