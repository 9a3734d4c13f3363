/*
 * Holds one display name string, which defaults to a fixed label when omitted.
 */
package com.galdefen.business.course.intro

/**
 * As a data class, equality and copy use name only.
 */
data class CourseExpand(val name: String = "查看全部课程 ➣")
