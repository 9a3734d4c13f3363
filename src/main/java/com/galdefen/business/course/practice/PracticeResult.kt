/*
 * Holds the outcome of one finished practice: its duration, correct counts and rate, per-question
 * results, linked and weak knowledge points, and correction details. Lists and several fields are
 * nullable, so readers must handle them being absent.
 */
package com.galdefen.business.course.practice

data class PracticeResult(
    val campCode: String,
    val campName: String,
    val code: String,
    val duration: Int,
    val execises: List<Excise>?,
    val knowledges: List<Knowledge>?,
    val rightRate: Int,
    val rightCount: Int,
    val objectiveCount: Int,
    val weakKnowledges: List<Knowledge>?,
    val finishedTime: Long?,
    val state: Int?,
    val correctionExecises: List<Corrections>?,
    val correctionPermission: Int?,
    val applyedTimes: Int?,
    val comment: String?
) {
    data class Excise(
        val subjectIndex: Int,
        val serialIndex: Int,
        val result: Int,
        val resultCode: String
    )

    data class Knowledge(
        val code: String,
        val title: String
    )

    /**
     * This has the same fields as Excise, but result and resultCode are declared in the opposite
     * order. Positional construction and destructuring therefore differ between the two types.
     */
    data class Corrections(
        val subjectIndex: Int,
        val serialIndex: Int,
        val resultCode: String,
        val result: Int
    )
}
