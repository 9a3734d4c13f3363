/*
 * Pairs a numeric id with a type string, both mutable and non-null.
 */
package com.galdefen.business.course

data class CourseType(
    var id: Int,
    var type: String
)
