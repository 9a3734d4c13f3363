package com.edu.todo.ielts.business.vocabulary.initial.model

/**
 * The report of a vocabulary evaluation (api/wd/v2/tests/{id}): the vocabulary size, the level and the time taken
 * ("mm-ss"), when it was taken, what to learn next and the level whose sets to start with.
 */
data class InitialTestingResult(
    var vocabulary: String = "",
    var level: String = "",
    var duration: String = "",
    var created_at: CreatedAt = CreatedAt(),
    var suggestions: Suggestions = Suggestions(),
    var recommend: Recommend = Recommend()
) {
    data class CreatedAt(var date: String = "")

    data class Suggestions(
        var dictionary: String = "",
        var learning_duration: String = "",
        var learning_method: String = ""
    )

    data class Recommend(var score: String = "", var dict_id: Int = 0)
}
