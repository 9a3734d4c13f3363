/*
 * Enrollment response data: an optional jump path and a jump type, defaulting to 0.
 */
package com.galdefen.business.course.enroll

data class EnrollCourseResult(
    val jumpPath: String?,
    val jumpType: Int = 0
)
