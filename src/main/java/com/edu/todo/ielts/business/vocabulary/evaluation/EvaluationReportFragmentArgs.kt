package com.edu.todo.ielts.business.vocabulary.evaluation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections

/** EvaluationReportFragment's argument in vo_evaluation_navigation (as Safe Args writes it): the test's id. */
class EvaluationReportFragmentArgs(val id: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EvaluationReportFragmentArgs(
            bundle.getString("id") ?: throw IllegalArgumentException("Required argument \"id\" is missing")
        )
    }
}

/** An action to the report of the test [id]. */
internal class ToEvaluationReport(private val actionId: Int, private val id: String) : NavDirections {
    override fun getActionId() = actionId
    override fun getArguments() = bundleOf("id" to id)
}
