/*
 * Extends InitialTestingContract.View with a callback for failed submissions.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import com.edu.todo.ielts.business.vocabulary.initial.InitialTestingContract

interface EvaluationView : InitialTestingContract.View {

    fun onSubmitError(message: String)

}
