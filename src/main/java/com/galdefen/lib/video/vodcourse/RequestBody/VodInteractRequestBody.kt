/*
 * Request body that pairs a numeric user id with a lesson id.
 */
package com.galdefen.lib.video.vodcourse.RequestBody

data class VodInteractRequestBody(val userId: Int, val lessonId: String)
