package com.edu.todo.ielts.business.vocabulary.initial.model

/**
 * A vocabulary evaluation as the word service hands it out (POST api/wd/tests): its id and the questions of each
 * level, keyed by the level ("5.0" … "7.5").
 */
class InitialData(
    val id: Int = 0,
    val questions: Map<String, List<InitialTesting>> = emptyMap()
)
