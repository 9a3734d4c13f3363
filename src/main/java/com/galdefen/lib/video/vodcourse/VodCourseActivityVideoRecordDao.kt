/*
 * Bridges the player's play-record storage to the activity. updatePlayRecord stores a resume
 * position on the activity and uploads progress. queryPlayRecord hands that stored position back
 * to the player.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.lib.video.vod.cvplayer.VideoRecordDao
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord
import kotlin.math.abs

internal class VodCourseActivityVideoRecordDao(private val activity: VodCourseActivity) : VideoRecordDao {

    /**
     * Returns true even when playRecord is null, in which case nothing is stored or uploaded.
     */
    override fun updatePlayRecord(playRecord: ICVPlayRecord?): Boolean {
        playRecord?.let {
            // Restart from the beginning when playback is within 1.5s of the end
            var position =
                if (abs(it.duration - it.currentPosition) < 1500) {
                    0
                } else {
                    // The Long is narrowed to Int to fit activity.playPosition.
                    it.currentPosition.toInt()
                }
            activity.playPosition = position
            activity.vodViewModel.uploadProgress(
                activity.courseId,
                activity.lessonId,
                position.toLong(),
                it.duration
            )
        }
        return true
    }

    override fun queryPlayRecord(playInfo: ICVPlayId): ICVPlayRecord? {
        // Only the current position carries data. Max watch position and duration are 0, and the
        // record is never marked completed.
        return object : ICVPlayRecord {
            override fun getMaxWatchPosition():Long {
                return 0L
            }

            override fun getCurrentPosition(): Long {
                return activity.playPosition.toLong()
            }

            override fun getDuration(): Long {
                return 0
            }

            override fun isCompleted(): Boolean {
                return false
            }

        }
    }
}
