package com.edu.todo.ielts.business.vocabulary.evaluation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.edu.todo.ielts.business.vocabulary.R

/** The report's actions in vo_evaluation_navigation (as Safe Args writes them). */
object EvaluationReportFragmentDirections {
    @JvmStatic
    fun voActionVoEvaluationreportfragmentToVoPrepareevaluationfragment(): NavDirections =
        ActionOnlyNavDirections(R.id.vo_action_vo_evaluationreportfragment_to_vo_prepareevaluationfragment)
}
