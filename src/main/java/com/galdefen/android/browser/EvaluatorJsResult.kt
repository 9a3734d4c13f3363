/*
 * Carries an evaluation result: the evaluated text, an overall score breakdown and one score per
 * word.
 */
package com.galdefen.android.browser

internal data class EvaluatorJsResult(
    val content:String,
    val score: Score,
    val words: List<Word>,
) {
    data class Score(
        val accuracy:Int,
        val fluency:Int,
        val integrity:Int,
        val sylls:Int,
        val total:Int
    )

    data class Word(val content: String, val score: Int)
}
