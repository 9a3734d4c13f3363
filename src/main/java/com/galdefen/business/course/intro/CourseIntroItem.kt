/*
 * A sealed model for the intro list rows. Each subclass wraps one row's data and gives its kind a
 * distinct type number from 0 to 4.
 */
package com.galdefen.business.course.intro

sealed class CourseIntroItem(val type: Int) {//5种类型item
    class CourseIntroTitleItem(val courseTitle: CourseTitle) : CourseIntroItem(0)//标题
    class CourseTeacherItem(val courseTeacher: List<TeacherData>) : CourseIntroItem(1)//老师简介
    /**
     * position sets the "DAY n" label and the top padding in CourseIntroContentViewHolder.
     */
    class CourseContentItem(val courseContent: LessonData, val position: Int) : CourseIntroItem(2)//课程内容
    class CourseTeacherImageItem(val teacherImage: String) : CourseIntroItem(3)//老师配图
    class CourseExpandItem(val courseExpand: CourseExpand) : CourseIntroItem(4)//查看完整课程
}
