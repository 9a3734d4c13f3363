/*
 * Callbacks the bottom bar calls when its buttons are tapped.
 */
package com.galdefen.business.course.intro

interface CourseIntroBottomBarOnClickEvents {
    fun onStudy()
    fun onPurchase()
    fun onAddTeacher()
    fun onConsult()
}
