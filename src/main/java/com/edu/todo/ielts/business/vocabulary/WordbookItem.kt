/*
 * Serializable record of one wordbook entry: its text, explanations, and its favorite flag and
 * status as integers.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class WordbookItem(
    var id : Int =0,
    var chars : String = "",
    var explanation : String = "",
    var explanation_with_prefix: String = "",
    var is_favorited : Int = 0,
    var status : Int = 0,
) : Serializable
