/*
 * Runs one step of a score-target flow: it asks whether the user has taken the exam before and, if
 * so, which band score they got, chosen on a wheel of half-band values. It shares an
 * activity-scoped ScoreTargetViewModel, writing the chosen score into userInfo.historyScore before
 * navigating to the exam-time step. Radio-group changes go through changeSelectedState, which
 * restyles both options, shows or hides the wheel and then re-evaluates the Next button; the
 * wheel's selection listener does the same re-evaluation while the fragment is resumed. The
 * inflated view is cached and reused, and onResume moves the wheel back to the score saved in the
 * view model.
 */
package com.edu.todo.ielts.business.target.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.contrarywind.view.WheelView
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import timber.log.Timber

class IeltsExperienceFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = IeltsExperienceFragment()
    }

    private lateinit var viewModel: ScoreTargetViewModel
    private lateinit var navController: NavController
    /**
     * Holds the first inflated layout, so every later onCreateView returns the same widgets with
     * their radio checks and styling intact.
     */
    private var cachedView: View? = null
    /**
     * Index 0 is a placeholder that getScoreHistory maps to null and the Next button treats as no
     * score. The rest run from 3.0 to 9.0 in 0.5 steps, so index i above 0 is 2.5 + 0.5 × i; for
     * example, index 7 gives 6.0.
     */
    private val scoreList = mutableListOf<String>(
        "请选择",
        "3.0",
        "3.5",
        "4.0",
        "4.5",
        "5.0",
        "5.5",
        "6.0",
        "6.5",
        "7.0",
        "7.5",
        "8.0",
        "8.5",
        "9.0"
    )

    /**
     * Starting true means Next needs a real score until the user picks the not-taken option; only
     * changeSelectedState changes it.
     */
    private var didExperience = true // 默认选择true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the other steps hosted there read and write the same
        // userInfo.
        viewModel = ViewModelProvider(requireActivity()).get(ScoreTargetViewModel::class.java)
        viewModel.headerLiveData.postValue(true)
        // 拦截返回键，只提示不后退
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            ToastUtils.showShort("无法再后退了哦")
        }

        viewModel.updateProgress(25)
        navController = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.tag("radioGroup").e("onCreateView")
        if (cachedView == null) {
            cachedView = inflater.inflate(
                R.layout.target_fragment_ielts_experience,
                container, false
            )
        }

        return cachedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("radioGroup").e("onViewCreated")
        // This listener reads viewModel and navController only when clicked, so it is fine that
        // onActivityCreated assigns them after onViewCreated has run.
        requireView().findViewById<AppCompatButton>(R.id.nextStep).setOnClickListener {
            // Stores null when the wheel is on the placeholder, which is always the case after the
            // not-taken option resets it.
            viewModel.userInfo.historyScore =
                getScoreHistory(requireView().findViewById<WheelView>(R.id.wheelView).currentItem)
            Timber.tag("radioGroup").e("nextStop hostoryScore:${viewModel.userInfo.historyScore}")
            navController.navigate(
                R.id.target_action_target_ieltsexperiencefragment_to_target_chooseexamtimefragment
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Because the view is cached, this runs again on the same wheel and puts it back to index
        // 0; restoreCachedData in onResume then moves it to the saved score.
        requireView().findViewById<WheelView>(R.id.wheelView).apply {
            setCyclic(false)//是否循环滚动
            setItemsVisibleCount(3)//设置前后有几个可见
            setTypeface(Typeface.DEFAULT)// 滚轮字体
            setLineSpacingMultiplier(3F)//设置行间距
            setTextColorCenter(Color.parseColor("#8B90A7"))//设置选中项文字颜色
            setTextColorOut(Color.parseColor("#8B90A7"))//设置未选中项文字颜色
            adapter = ArrayWheelViewAdapter(scoreList)
            currentItem = 0
        }
        // A cleared group reports NO_ID, and that case changes nothing; only a button that is
        // really checked switches the option state.
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
                Timber.tag("radioGroup")
                    .e("checkedId:$checkedId,did:${checkedId == R.id.btnDid},,didNot:${checkedId == R.id.btnDidNot}")
                // Computed only for the log line below; the stored score is not touched here.
                val scoreHistory =
                    getScoreHistory(requireView().findViewById<WheelView>(R.id.wheelView).currentItem)
                Timber.tag("radioGroup").e("scoreHistory:$scoreHistory,viewModel.historyScore:${viewModel.userInfo.historyScore}")
                if (checkedId != View.NO_ID) {
                    if (group.findViewById<RadioButton>(checkedId).isChecked) {
                        changeSelectedState(checkedId == R.id.btnDid)
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
            }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Turns a wheel index into the stored score string, with the placeholder giving null; for
     * example, 0 gives null and 13 gives "9.0".
     */
    private fun getScoreHistory(currentItem: Int) =
        if (scoreList[currentItem] != "请选择") scoreList[currentItem] else null

    override fun onResume() {
        Timber.tag("radioGroup").e("onResume")
        super.onResume()
        restoreCachedData()
        // Attached on resume so each wheel selection re-checks whether Next may be enabled.
        requireView().findViewById<WheelView>(R.id.wheelView).setOnItemSelectedListener {
            changeNextStepButtonState()
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Replaced with a no-op so wheel events while paused do not touch the button.
        requireView().findViewById<WheelView>(R.id.wheelView).setOnItemSelectedListener { }
    }

    /**
     * With no saved score, the wheel stays where onViewCreated left it and the button state is
     * left as it was.
     */
    private fun restoreCachedData() {
        viewModel.userInfo.historyScore?.let {
            requireView().findViewById<WheelView>(R.id.wheelView).setCurrentItem(
                scoreList.indexOf(
                    it
                )
            )
            changeNextStepButtonState()
        }

    }

    private fun changeNextStepButtonState() {
        // Enabled when a real score is selected or the user has not taken the exam. With
        // didExperience true and index 0 it is disabled; with didExperience false it is enabled at
        // any index.
        requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled =
            requireView().findViewById<WheelView>(R.id.wheelView).currentItem != 0
                    || !didExperience
    }

    /**
     * The two branches mirror each other. The chosen option gets the selected background, black
     * description text and a #ffffff separator, and the other option gets the normal background
     * and #8B90A7 for its description and separator.
     */
    private fun changeSelectedState(did: Boolean) {
        didExperience = did
        if (did) {
            requireView().findViewById<ConstraintLayout>(R.id.layoutDid)
                .background = resources.getDrawable(R.drawable.target_bg_option_selected)
            requireView().findViewById<TextView>(R.id.textDidExperience)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.descDidExperience)
                .setTextColor(Color.BLACK)
            requireView().findViewById<View>(R.id.separator)
                .background = ColorDrawable(Color.parseColor("#ffffff"))

            requireView().findViewById<ConstraintLayout>(R.id.layoutDidNot)
                .background =
                resources.getDrawable(R.drawable.target_bg_option_normal)
            requireView().findViewById<TextView>(R.id.textDidNotExperience)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.descDidNotExperience)
                .setTextColor(Color.parseColor("#8B90A7"))
            requireView().findViewById<View>(R.id.separator1)
                .background = ColorDrawable(Color.parseColor("#8B90A7"))


            requireView().findViewById<TextView>(R.id.question2)
                .visibility=View.VISIBLE
            val spannableString = SpannableString("OK,那你上次的考试成绩是多少呢？")
            val styleSpan = StyleSpan(Typeface.BOLD_ITALIC)
            // Bold-italic covers characters 0 to 2, the leading "OK".
            spannableString.setSpan(styleSpan,0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.question2)
                .text = spannableString
            requireView().findViewById<Group>(R.id.wheelViewGroup)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layoutDid)
                .background = resources.getDrawable(R.drawable.target_bg_option_normal)
            requireView().findViewById<TextView>(R.id.textDidExperience)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.descDidExperience)
                .setTextColor(Color.parseColor("#8B90A7"))
            requireView().findViewById<View>(R.id.separator)
                .background = ColorDrawable(Color.parseColor("#8B90A7"))


            requireView().findViewById<ConstraintLayout>(R.id.layoutDidNot)
                .background =
                resources.getDrawable(R.drawable.target_bg_option_selected)
            requireView().findViewById<TextView>(R.id.textDidNotExperience)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.descDidNotExperience)
                .setTextColor(Color.BLACK)

            requireView().findViewById<View>(R.id.separator1)
                .background = ColorDrawable(Color.parseColor("#ffffff"))


            requireView().findViewById<TextView>(R.id.question2)
                .visibility=View.VISIBLE
            val spannableString = SpannableString("Hello,崭新的小烤鸭~")
            val styleSpan = StyleSpan(Typeface.BOLD_ITALIC)
            // Bold-italic covers the first six characters, "Hello,".
            spannableString.setSpan(styleSpan,0,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.question2)
                .text = spannableString
            // The score wheel is hidden because no past score applies to this option.
            requireView().findViewById<Group>(R.id.wheelViewGroup)
                .visibility = View.GONE
            // Resets to the placeholder so a hidden wheel cannot carry a stale score into
            // historyScore when Next is pressed.
            requireView().findViewById<WheelView>(R.id.wheelView).currentItem=0
        }

        // Runs after didExperience is updated so the button reflects the new choice; after a "not
        // taken" answer it is always enabled.
        changeNextStepButtonState()
    }

    /**
     * Forwards visibility changes to the analytics SDK so page views are tracked when the fragment
     * is shown or hidden without being recreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
