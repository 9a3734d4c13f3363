/*
 * Shows the welcome layout of the score target flow and hides the shared header; its next button
 * moves to the IELTS experience screen and its skip text hands off to the activity-scoped view
 * model.
 */
package com.edu.todo.ielts.business.target.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetViewModel

class GuideFragment : Fragment() {

    companion object {
        fun newInstance() = GuideFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.target_welcome_fragment, container, false)
    }

    private lateinit var viewModel: ScoreTargetViewModel
    private lateinit var navController: NavController

    /**
     * Runs after onViewCreated, so navController and viewModel are set here; the click handlers
     * only read them when tapped, after this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navController = findNavController()
        // Scoped to the activity so the header flag and the skip call reach the same
        // ScoreTargetViewModel that other fragments of the activity get.
        viewModel = ViewModelProvider(requireActivity())[ScoreTargetViewModel::class.java]
        viewModel.headerLiveData.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<AppCompatButton>(R.id.nextStep).setOnClickListener {
            navController.navigate(R.id.target_action_target_welcomefragment_to_target_ieltsexperiencefragment)
        }
        this.view!!.findViewById<TextView>(R.id.btnSkip).setOnClickListener {
            viewModel.skipScoreSetScoreTarget()
        }
    }
}
