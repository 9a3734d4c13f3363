/*
 * Builds the navigation actions that leave the evaluation history. The action to the countdown
 * before a new test carries no arguments. The action to a past test's report puts its id in the
 * bundle under "id" through ToEvaluationReport.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.edu.todo.ielts.business.vocabulary.R

/** The history's actions in vo_evaluation_navigation (as Safe Args writes them). */
object EvaluationHistoryFragmentDirections {
    @JvmStatic
    fun voActionVoEvaluationhistoryfragmentToVoPrepareevaluationfragment(): NavDirections =
        ActionOnlyNavDirections(R.id.vo_action_vo_evaluationhistoryfragment_to_vo_prepareevaluationfragment)

    @JvmStatic
    fun voActionVoEvaluationhistoryfragmentToVoEvaluationreportfragment(id: String): NavDirections =
        ToEvaluationReport(R.id.vo_action_vo_evaluationhistoryfragment_to_vo_evaluationreportfragment, id)
}
