/*
 * Mutable Serializable submission result holding counts, timing, status, words, display strings
 * and a nested ResultPart. Every property has a default, so it can be built without arguments, and
 * words starts as a new empty list.
 */
package com.edu.todo.ielts.business.vocabulary.bean

import com.edu.todo.ielts.business.vocabulary.Score
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import java.io.Serializable

data class SubmitResult(
    var id: Int = 0,
    var score: Score? = null,
    var right_count: Int = 0,
    var wrong_count: Int = 0,
    var time: Int = 0,//记时结果
    var status: Int = 0,
    var words: ArrayList<WordCard> = arrayListOf(),
    var rate: String? = null, //正确率
    var cartoon_url: String? = null, //卡通图
    var idiom_url: String? = null, //成语区图
    var range: String? = null, //排名
    var part: ResultPart? = null //成就部分的结果数据
) : Serializable
