/*
 * Lists lesson kinds, each with the label sent to statistics.
 */
package com.galdefen.lib.video.datastatstics

enum class LessonType(val lessonType: String) {
    /**直播*/
    LIVE("直播"),

    /**直播回放*/
    PLAYBACK("直播回放"),

    /**录播课*/
    VOD("录播课")

}
