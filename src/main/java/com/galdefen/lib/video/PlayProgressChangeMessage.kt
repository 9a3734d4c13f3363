/*
 * Carries the playback position and duration for one lesson of a course.
 */
package com.galdefen.lib.video

data class PlayProgressChangeMessage(
    val courseId: String,
    val lessonId: String,
    val position: Long,
    val duration: Long,
)
