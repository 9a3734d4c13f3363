/*
 * Lets the user pick a target score from a radio group and passes it on through the
 * activity-scoped ScoreTargetViewModel. Picking an option stores its label and enables nextStep.
 * Pressing nextStep trims the label, saves userInfo and navigates to RecommendCoursesFragment,
 * which reads the target back for its heading.
 */
package com.edu.todo.ielts.business.target.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetViewModel
import kotlinx.android.synthetic.main.target_fragment_score_target.*
import kotlin.jvm.JvmStatic

class ScoreTargetFragment : Fragment() {
    /**
     * Text of the checked radio button. It stays null until the user picks one.
     */
    private var targetScore: String? = null
    private lateinit var navController: NavController
    private lateinit var viewModel: ScoreTargetViewModel


    companion object {
        @JvmStatic
        fun newInstance(): ScoreTargetFragment {
            return ScoreTargetFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.target_fragment_score_target, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())
                .get(ScoreTargetViewModel::class.java)
        // The shared progress is set to 100 each time this screen's activity setup runs.
        viewModel.updateProgress(100)
        // Resolved before any click can happen, since the nextStep listener set in onViewCreated
        // relies on it.
        navController = findNavController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            targetScore = group.findViewById<RadioButton>(checkedId).text.toString()
            nextStep.isEnabled = true
        }
        nextStep.setOnClickListener {
            // Drop the trailing unit character from the selected label
            viewModel.userInfo.target = targetScore?.substring(0, targetScore!!.length - 1)
            viewModel.saveUserInfo()
            // userInfo.target is already assigned here, so the recommended-courses screen reads
            // the new value from the shared ViewModel.
            navController.navigate(R.id.target_action_target_scoretargetfragment_to_target_recommendcoursesfragment)
        }
    }
}
