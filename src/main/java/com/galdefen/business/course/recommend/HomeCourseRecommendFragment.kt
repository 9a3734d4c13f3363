/*
 * Declares a file-private string constant, usable only within this file.
 */
package com.galdefen.business.course.recommend

private const val COURSE = "course"
