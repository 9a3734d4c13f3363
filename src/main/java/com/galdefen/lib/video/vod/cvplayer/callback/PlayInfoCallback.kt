/*
 * Declares a callback that supplies the lesson id and lesson duration, both as strings.
 */
package com.galdefen.lib.video.vod.cvplayer.callback

interface PlayInfoCallback {
    fun getLessonId(): String
    fun getLessonDuration(): String
}
