/*
 * Holds a deprecated evaluation result: total score, audio url and duration, grade, per-word
 * results, and optional scores that default to zero.
 */
package com.galdefen.android.evaluator

@Deprecated(message = "含义不清晰")
data class EvaluateResult(
    val totalScore: Float,
    val audioUrl: String?,
    val audioDuration: Long,
    val grade: Int?,
    val words: List<EvaluateWord>?,
    val questionCode: String? = "",
    val accuracyScore: Float = 0f,
    val fluencyScore: Float? = 0f,
    val integrityScore: Float? = 0f,
    val syllScore: Float = 0f,

)
