/*
 * Holds a course detail response as plain immutable data: course header fields, an ordered list of
 * lesson and task wrappers, an optional recommendation and an optional assistant button.
 * CourseDetailAdapter walks content in order, compares lessonCareId with each lesson's id and
 * shows assistantJump as a leading row.
 */
package com.galdefen.business.course.courseDetail

data class CourseDetail(
    val lessonCareId: Int?,
    val courseJumpPath: String?,
    val content: List<LessonWrapper>,
    val courseName: String?,
    /**
     * 课程状态 1.未开课 2.开课中 3.结束
     */
    val courseState: Int,
    val timeShow: Int,
    val courseTime: String?,
    val jumpPath: String?,
    val jumpPic: String?,
    /**
     * 1 内部跳转，详见 路由Path 2外部跳转
     */
    val jumpType: String?,
    val lessonNum: Int,
    val shareUrl: String?,
    val recommend: Recommend?,
    val assistantJump: Jump?
) {

    data class Recommend(
        val course: RecommendCourse?,
        val lesson: RecommendLesson?,
        val task: LessonWrapper.Task?,
        val type: Int?
    )

    data class RecommendCourse(
        val courseName: String, val jumpPath: String, val title: String
    )

    data class RecommendLesson(
        val lessonId: Int?,
        val lessonName: String?,
        val timeShow: Int?,
        /**
         * 上课时间
         */
        val lessonStartTime: Long?,
        /**
         * 课程状态 1:未开课 2:开课中 3:回放
         */
        val lessonState: Int?,
        val liveId: Int?,
        /**
         * 老师
         */
        val teacherName: String?,

        /**
         * 1：推荐观看回放 2：推荐完成课前测 3：推荐完成作业 4：必上当天课，空位置显示下一节课
         */
        val viewNode: Int?
    )

    /**
     * Every field may be null, and any non-null Jump is enough for the adapter to add the
     * assistant row.
     */
    data class Jump(val buttonName: String?, val path: String?, val title: String?)
}
