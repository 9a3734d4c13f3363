/*
 * The last test record. Its level string, such as "6.5", selects the starting page of the level
 * pager.
 */
package com.edu.todo.ielts.business.vocabulary

data class LastTest(
    var id: Int = 0,
    var level: String = "",
    var vocabulary: String = ""
)
