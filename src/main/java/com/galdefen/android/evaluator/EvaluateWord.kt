/*
 * Holds one word's score, grade and text, plus a mutable syllScore that defaults to zero.
 */
package com.galdefen.android.evaluator

@Deprecated("含义不清晰")
data class EvaluateWord(val totalScore: Float, val grade: Int?, val content: String, var syllScore: Float = 0f)
