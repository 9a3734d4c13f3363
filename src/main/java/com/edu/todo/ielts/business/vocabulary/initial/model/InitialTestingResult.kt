package com.edu.todo.ielts.business.vocabulary.initial.model

/**
 * The report of a vocabulary evaluation (api/wd/v2/tests/{id}): the vocabulary size, the level and the time taken.
 */
data class InitialTestingResult(
    var vocabulary: String = "",
    var level: String = "",
    var duration: String = ""
)
