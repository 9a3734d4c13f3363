/*
 * Immutable carrier holding only a testId string, with no behavior.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

class EvaluationFinishMessage(val testId: String)
