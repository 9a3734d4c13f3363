/*
 * Holds the scores parsed for one spoken word or sentence; sentence results also list per-word
 * totals and mean syllable scores, and scores not given default to 0.
 */
package com.galdefen.android.evaluator2

data class EvaluateResult(
    // 单词或单句
    val content: String,

    // 总分
    val totalScore: Float,

    // 准确分
    val accuracyScore: Float = 0f,

    // 流利分
    val fluencyScore: Float = 0f,

    //完整分
    val integrityScore: Float = 0f,

    // 音节平均分
    val syllScore: Float = 0f,

    // 句子包含的单词，单词以外为null
    val words: List<Word>? = null
){
    data class Word (
        val content: String,

        val totalScore: Float,

        var syllScore: Float
    )

}
