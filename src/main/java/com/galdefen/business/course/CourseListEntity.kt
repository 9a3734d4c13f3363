/*
 * Holds a non-null, reassignable types list of CourseCategoryEntity values.
 */
package com.galdefen.business.course

data class CourseListEntity(
    var types: List<CourseCategoryEntity>
)
