/*
 * Serializable type and result pair, where both values default to -1.
 */
package com.edu.todo.ielts.business.vocabulary.bean

import java.io.Serializable

data class Switched(
    var type: Int = -1,
    var result: Int = -1
) : Serializable
