package com.edu.todo.ielts.business.vocabulary.evaluation

import androidx.navigation.NavDirections
import com.edu.todo.ielts.business.vocabulary.R

/** The adaptive test's actions in vo_evaluation_navigation (as Safe Args writes them). */
object EvaluationFragmentDirections {
    @JvmStatic
    fun voActionVoEvaluationfragmentToVoEvaluationreportfragment(id: String): NavDirections =
        ToEvaluationReport(R.id.vo_action_vo_evaluationfragment_to_vo_evaluationreportfragment, id)
}
