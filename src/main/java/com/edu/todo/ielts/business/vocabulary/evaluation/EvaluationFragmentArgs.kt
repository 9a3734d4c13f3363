package com.edu.todo.ielts.business.vocabulary.evaluation

import android.os.Bundle
import androidx.navigation.NavArgs

/** EvaluationFragment's argument in vo_evaluation_navigation (as Safe Args writes it): whether the test is taken again. */
class EvaluationFragmentArgs(val testAgain: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EvaluationFragmentArgs(bundle.getBoolean("testAgain", false))
    }
}
