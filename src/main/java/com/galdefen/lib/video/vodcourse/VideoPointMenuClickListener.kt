/*
 * Opens the video point menu for the lesson now playing. Picking a point seeks the player to its
 * dotTime and tracks which source the pick came from.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import com.google.gson.JsonObject
import com.galdefen.lib.video.videoPoint.VideoPointMenu

class VideoPointMenuClickListener(private val activity: VodCourseActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    activity.lessonRecordEvent?.track("AppWatchClick", JsonObject().apply {
      addProperty("course_operation_button", "重点标记")
    })
    // The click is tracked even when there is no player, but the menu needs a player for the
    // lesson id and for seeking.
    val player = activity.player ?: return
    activity.videoPointMenu = VideoPointMenu(
      isShowTeacherWindow = true,
      courseId = activity.courseId.toIntOrNull() ?: 0,
      lessonId = player.playingLesson.cvPlayerInfo.id.toIntOrNull() ?: 0
    ) { source, point ->
      player.seek(point.dotTime.toLong())
      activity.lessonRecordEvent?.track("AppWatchClick", JsonObject().apply {
        addProperty("course_operation_button", source)
      })
    }.apply {
      show(this@VideoPointMenuClickListener.activity)
    }
  }
}
