/*
 * Models one entry of a course detail list: a wrapper holding an optional lesson, an optional
 * standalone task and an integer type. A lesson may carry a before-class and an after-class
 * companion task, and exposes them together as one list keyed 1 and 2.
 */
package com.galdefen.business.course.courseDetail

/**
 * Both lesson and task are nullable, and nothing here ties which one is set to the value of type.
 */
data class LessonWrapper(
    val lesson: Lesson?,
    val task: Task?,
    val type: Int
) {
    data class Task(
        val campCode: String?,
        val name: String?,
        val startTime: Long,
        val correctionPermissionTimes: Int?,
        val recordNumber: Int?,//作业回放的id
        /**
         * 作业修改截止时间
         */
        val correctionEndTime: Long?,
        val state: Int
    )

    data class Lesson(
        val campCode: String,
        val lessonId: Int?,
        val lessonName: String?,
        val lessonStartTime: Long,
        val lessonState: Int,
        val timeShow: Int,//倒计时
        val liveId: Int?,

        /**
         * 课后作业
         */
        val practiceAfter: CompanionTask?,
        /**
         * 课前作业
         */
        val practiceBefore: CompanionTask?,
        /**
         * 上次学到哪一课
         */
        val studyLast: Int,
        val teacherName: String,
        /**
         * 录播
         */
        val viewNode: Int
    ) {
        // 课前作业为 1，课后作业为 2
        val tasks by lazy {
            // Built once, on first access; it cannot go stale because every property is a val.
            mutableListOf<Pair<Int, CompanionTask>>().apply {
                // The before-class task is added first, so with both set the list is [(1, before),
                // (2, after)], and with neither it is empty.
                practiceBefore?.let { add(1 to practiceBefore) }
                practiceAfter?.let { add(2 to practiceAfter) }
            }
        }
    }

    /**
     * 课前作业
     * 课后作业
     */
    data class CompanionTask(
        val code: String?,
        val name: String?,
        val startTime: Long,
        /**
         * 作业修改截止时间
         */
        val correctionEndTime: Long?,
        /**
         * 课后作业录播
         */
        val recordNumber: Int?,

        val correctionPermissionTimes: Int?,
        val state: Int
    )
}
