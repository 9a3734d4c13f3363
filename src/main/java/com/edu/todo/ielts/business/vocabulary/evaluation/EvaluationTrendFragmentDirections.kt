/*
 * Builds the navigation actions that leave the trend chart. A test's report gets its id in the
 * bundle under "id" through ToEvaluationReport, and the countdown and the history take no
 * arguments.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.edu.todo.ielts.business.vocabulary.R

/** The trend's actions in vo_evaluation_navigation (as Safe Args writes them). */
object EvaluationTrendFragmentDirections {
    /**
     * EvaluationReportFragmentArgs.fromBundle throws when "id" is missing from the bundle, so the
     * id passed here is what the report depends on.
     */
    @JvmStatic
    fun voActionEvaluationtrendsfragmentToVoEvaluationreportfragment(id: String): NavDirections =
        ToEvaluationReport(R.id.vo_action_evaluationtrendsfragment_to_vo_evaluationreportfragment, id)

    @JvmStatic
    fun voActionEvaluationfragmentToVoPrepareevaluationfragment(): NavDirections =
        ActionOnlyNavDirections(R.id.vo_action_evaluationfragment_to_vo_prepareevaluationfragment)

    @JvmStatic
    fun voActionEvaluationfragmentToVoEvaluationhistoryfragment(): NavDirections =
        ActionOnlyNavDirections(R.id.vo_action_evaluationfragment_to_vo_evaluationhistoryfragment)
}
