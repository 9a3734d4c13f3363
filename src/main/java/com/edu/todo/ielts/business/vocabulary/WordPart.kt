/*
 * Serializable record of one word part: its id, display name, and total, right and wrong counts.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class WordPart(
    var id: Int = 0,
    var display_name: String = "",
    var count: Int = 0,
    var right_count: Int = 0,
    var wrong_count: Int = 0,
) : Serializable
