/*
 * Describes one lesson with its ids, optional live state, start and end times, name and teachers.
 * It can also join the teachers' names into one display string.
 */
package com.galdefen.business.course.intro

data class LessonData(
        val id: Int,
        val courseId: String,
        val liveId: Int?,
        val classIsFree: Int?,
        val classStartTime: Long?,
        val classEndTime: Long?,
        val className: String?,
        val lessonType: Int,
        val living: Int?,
        val timeShow: Int?,
        val teachers: List<Teacher>?,
) {
    data class Teacher(
            val id: Int,
            val name: String?,
            val headpicAlpha: String?
    )

    /**
     * Puts " | " between names and nothing after the last, so names A, B, C give "A | B | C". A
     * null or empty teacher list gives an empty string.
     */
    fun getTeacherName(): String {
        val teacherNameStr = StringBuilder()
        teachers?.onEachIndexed { index, teacher ->
            if (index == teachers.size - 1) {
                teacherNameStr.append(teacher.name)
            } else {
                teacherNameStr.append("${teacher.name} | ")
            }
        }
        return teacherNameStr.toString()
    }
}
