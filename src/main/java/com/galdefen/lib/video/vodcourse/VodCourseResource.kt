/*
 * Holds the question URL of a lesson resource, which may be null.
 */
package com.galdefen.lib.video.vodcourse

data class VodCourseResource(
    val questionUrl: String?
)
