/*
 * Mutable, defaulted data holder for a scoring result; Serializable allows Java serialization.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class Score(
    var score: String = "",
    var count: Int = 0,
    var display_name: String = "",
    var right_count: Int = 0,
    var wrong_count: Int = 0,
    var status: Int = -1,
    var time: Int = 0,
    var rate: String = "",
    var cartoon_url: String = "",
    var idiom_url: String = "",
    var rank: String = ""
) : Serializable
