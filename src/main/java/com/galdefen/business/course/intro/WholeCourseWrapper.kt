/*
 * Holds the list of WholeCourseData entries for one course.
 */
package com.galdefen.business.course.intro

data class WholeCourseWrapper(
    val courseData: List<WholeCourseData>
)
