package com.edu.todo.ielts.business.vocabulary.evaluation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.edu.todo.ielts.business.vocabulary.R

/** The countdown's action in vo_evaluation_navigation (as Safe Args writes it). */
object PrepareEvaluationFragmentDirections {
    @JvmStatic
    fun voActionVoPrepareevaluationfragmentToVoEvaluationfragment(): NavDirections =
        ActionOnlyNavDirections(R.id.vo_action_vo_prepareevaluationfragment_to_vo_evaluationfragment)
}
