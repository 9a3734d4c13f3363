/*
 * Holds a course's id, name and two category strings shared by its lessons.
 */
package com.galdefen.lib.video.datastatstics

data class Course(val id: String, val name: String, val category1: String, val category2: String)
