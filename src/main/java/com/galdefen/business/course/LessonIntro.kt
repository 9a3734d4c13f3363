/*
 * Holds one lesson's name, number, start and end times, teacher id and classisfree value.
 */
package com.galdefen.business.course

data class LessonIntro(
        var classEndTime: String,
        var className: String,
        var classStartTime: String,
        var name: String,
        var num: Int,
        var tearcherId: String?,
        var classisfree: Int
)
