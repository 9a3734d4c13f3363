/*
 * Reports the player's current position, as a string, as a learning-log entry for this course and
 * lesson.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.lib.video.vod.cvplayer.VodPlayer

suspend fun VodCourseActivity.pushLearnLog(player: VodPlayer) {
  videoPointViewModel.pushCurrentLearnLog(
    courseId,
    lessonId,
    player.position.toString()
  )
}
