/*
 * Holds a title together with a number that is kept as a string.
 */
package com.galdefen.business.course.intro

data class CourseTitle(val title:String,val num:String)
