/*
 * Holds the nullable code of a practice to be restarted.
 */
package com.galdefen.business.course.practice

data class ReStartPracticeData(val code: String?)
