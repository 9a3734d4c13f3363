/*
 * Immutable value wrapping a single Boolean flag named refresh.
 */
package com.galdefen.business.course.practice

data class RefreshRecordData(
    val refresh: Boolean
)
