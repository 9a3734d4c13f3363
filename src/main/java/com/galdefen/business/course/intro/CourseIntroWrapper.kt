/*
 * Holds the three parts of one intro page load; courseDesc returns the course's intro pictures.
 */
package com.galdefen.business.course.intro

data class CourseIntroWrapper(
    val courseIntro: CourseIntroData?,
    val teacherList: TeacherList?,
    val courseList: CourseLessonList?
) {


    val courseDesc: List<String>?
        get() = courseIntro?.introducePic

}
