/*
 * Holds a teacher's introduction text as an immutable data value.
 */
package com.galdefen.business.course

data class TeacherIntro(val introduce: String)
