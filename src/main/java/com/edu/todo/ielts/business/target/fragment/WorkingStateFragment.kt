/*
 * A top radio group picks the working state; choosing a school level fills a second group with
 * that level's grade labels and keeps Next disabled until a grade is checked, while doctor or
 * on-job hides the second group and enables Next at once. The chosen texts stay in fields until
 * Next copies them into the activity-scoped ScoreTargetViewModel's userInfo and navigates on.
 * Listeners are wired in onViewCreated, but the view model and NavController are only assigned in
 * onActivityCreated; this works because both are read only inside the click listener, after that
 * callback has run.
 */
package com.edu.todo.ielts.business.target.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.target.MultiLineRadioGroup
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import timber.log.Timber

/**
 * Lets the user pick a working state and, for students, a grade,
 * then moves on to the score target page.
 */
class WorkingStateFragment : Fragment() {

    /**
     * Keeps the first inflated view so onCreateView hands back the same tree, with its checked
     * buttons and labels, when the fragment's view is created again, for example on returning from
     * the next page.
     */
    private var cachedView: View? = null
    private lateinit var viewModel: ScoreTargetViewModel
    private var currentGrades: Array<String>? = null
    // filled in onViewCreated, once the view exists
    private var optionButtonMap: Map<Int, RadioButton> = emptyMap()
    /**
     * Both hold button texts, not ids; grade stays null for doctor and on-job and is reset
     * whenever the working state changes.
     */
    private var workState: String? = null
    private var grade: String? = null
    private lateinit var navController: NavController

    companion object {

        @JvmStatic
        fun newInstance(): WorkingStateFragment = WorkingStateFragment()

        /**
         * Label counts are 4, 3, 5 and 3, all within the six option buttons that setOptionButtons
         * can fill.
         */
        val middleSchoolGrades = arrayOf("初一", "初二", "初三", "其他")
        val highSchoolGrades = arrayOf("高一", "高二", "高三")
        val universityGrades = arrayOf("大一", "大二", "大三", "大四", "其他")
        val masterGrades = arrayOf("研一", "研二", "研三")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return cachedView ?: inflater.inflate(R.layout.target_fragment_working_state, container, false).also {
            cachedView = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so this page and the other target pages share one instance and
        // its userInfo.
        viewModel = ViewModelProvider(requireActivity()).get(ScoreTargetViewModel::class.java)
        viewModel.updateProgress(75)
        navController = findNavController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Key i is the button that receives grade label i, which lets setOptionButtons pair labels
        // and buttons by index.
        optionButtonMap = mapOf(
                0 to requireView().findViewById(R.id.option1),
                1 to requireView().findViewById(R.id.option2),
                2 to requireView().findViewById(R.id.option3),
                3 to requireView().findViewById(R.id.option4),
                4 to requireView().findViewById(R.id.option5),
                5 to requireView().findViewById(R.id.option6)
        )
        requireView().findViewById<MultiLineRadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            workState = group.findViewById<RadioButton>(checkedId)?.text.toString()
            grade = null
            changeSubordinateRadioGroup(checkedId)
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        requireView().findViewById<MultiLineRadioGroup>(R.id.subordinateRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            grade = group.findViewById<RadioButton>(checkedId)?.text.toString()
            // Any checked grade is enough to go on; setOptionButtons turns Next off again when the
            // level changes.
            requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled = true
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }

        requireView().findViewById<AppCompatButton>(R.id.nextStep).setOnClickListener {
            Timber.tag("radioGroup").e(
                    "nextStep grade:$grade,workState:$workState")

            // For doctor or on-job no grade was picked, so userInfo.grade is written as null.
            viewModel.userInfo.grade=grade
            viewModel.userInfo.workstate= workState
            navController.navigate(R.id.target_action_target_workingstatefragment_to_target_scoretargetfragment)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun changeSubordinateRadioGroup(checkedId: Int) {
        // Ids not listed here leave the second group and the Next button as they were.
        when (checkedId) {
            R.id.middleSchool -> setOptionButtons(middleSchoolGrades)
            R.id.highSchool -> setOptionButtons(highSchoolGrades)
            R.id.university -> setOptionButtons(universityGrades)
            R.id.master -> setOptionButtons(masterGrades)
            R.id.doctor, R.id.onJob -> {
                this.currentGrades = null
                requireView().findViewById<MultiLineRadioGroup>(R.id.subordinateRadioGroup)
                        .visibility = View.GONE
                requireView().findViewById<View>(R.id.divider)
                        .visibility = View.GONE
                //隐藏了可以直接完成
                requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled = true
            }
        }
    }

    /**
     * Shows the second group with one visible, unchecked button per label. Example:
     * highSchoolGrades has 3 labels, so buttons 0 to 2 get them and buttons 3 to 5 become
     * invisible.
     */
    private fun setOptionButtons(grades: Array<String>) {
        //切换年级的时候设置按钮不可点击
        requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled = false
        this.currentGrades = grades
        requireView().findViewById<MultiLineRadioGroup>(R.id.subordinateRadioGroup)
                .visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.divider)
                .visibility = View.VISIBLE

        for (index in 0 until grades.size) {
            optionButtonMap[index]?.run {
                isInvisible = false
                text = grades[index]
                isChecked = false
            }
        }
        for (index in grades.size until optionButtonMap.size) {
            optionButtonMap[index]?.run {
                // isInvisible keeps the unused buttons' space in the layout, unlike the GONE used
                // for the whole group.
                isInvisible = true
                isChecked = false
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
