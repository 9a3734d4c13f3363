/*
 * Serializable summary of a wordbook: score text, word count, and wrong and favorited totals.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class WordbookOverView(
    var score: String = "",
    var count: Int = 0,
    var wrong_count : Int = 0,
    var favorited_count : Int = 0
) : Serializable
