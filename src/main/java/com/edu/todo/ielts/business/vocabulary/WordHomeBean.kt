/*
 * Serializable holder pairing a dictionary with its score list and last test result.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable
import java.util.ArrayList

data class WordHomeBean(
    var dictionary: Dictionary? = null,
    var scores: ArrayList<Score> = ArrayList(),
    var last_test: LastTest? = null
) : Serializable
