/*
 * Describes a lesson and its parent course, and copies them into a statistics JSON object, writing
 * null fields as empty strings.
 */
package com.galdefen.lib.video.datastatstics

import com.google.gson.JsonObject

data class Lesson(
    val lessonId: String?,
    val lessonName: String?,
    val lessonType: LessonType,
    val courseId: String?,
    val courseName: String?,
    val courseCategory: String?,
    val courseTypeId: String?,
) {
    fun writeTo(jsonObject: JsonObject) {
        //课程id
        jsonObject.addProperty("lesson_ID", lessonId ?: "")
        jsonObject.addProperty("lesson_name", lessonName ?: "")
        jsonObject.addProperty("lesson_type", lessonType.lessonType ?: "")
        //关联课程
        jsonObject.addProperty("course_ID", courseId ?: "")
        // course_first_cate takes courseTypeId, while course_type takes courseCategory.
        jsonObject.addProperty("course_first_cate", courseTypeId ?: "")
        jsonObject.addProperty("course_title", courseName ?: "")
        jsonObject.addProperty("course_type", courseCategory ?: "")
    }


}
