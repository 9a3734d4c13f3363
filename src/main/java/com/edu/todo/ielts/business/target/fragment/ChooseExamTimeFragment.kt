/*
 * Lets the user pick an exam date in this year or next, or say they are not sure. The chosen date
 * is stored on the activity-scoped ScoreTargetViewModel before the fragment navigates to the
 * working-state step. A RadioGroup picks the year and reveals two cyclic WheelViews, one for month
 * and one for day. The wheel callbacks installed in onResume keep selectedYear, selectedMonth and
 * selectedDay in step with what the wheels show. The Next button reads these shared fields only
 * when both wheels are visible.
 */
package com.edu.todo.ielts.business.target.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Calendar
import timber.log.Timber

class ChooseExamTimeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ChooseExamTimeFragment()
    }

    private lateinit var viewModel: ScoreTargetViewModel
    private lateinit var navController: NavController

    /**
     * Position 0 is January, which matches Calendar.MONTH, so a wheel index is used as a month
     * value unchanged.
     */
    private val monthList = mutableListOf(
        "1月",
        "2月",
        "3月",
        "4月",
        "5月",
        "6月",
        "7月",
        "8月",
        "9月",
        "10月",
        "11月",
        "12月"
    )
    /**
     * Today's date, filled in onActivityCreated, which runs before the fragment is resumed and can
     * take input; currentMonth is zero-based like Calendar.MONTH.
     */
    private var currentYear: Int = 2020
    private var currentMonth = 0
    private var currentDay = 0
    /**
     * All three are 0 when no date is chosen; selectedMonth is zero-based and selectedDay is
     * one-based, so both go straight into a Calendar.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the userInfo written here is the object other steps using the
        // same activity see; 50 is reported to the shared progress.
        viewModel = ViewModelProvider(requireActivity()).get(ScoreTargetViewModel::class.java)
        viewModel.updateProgress(50)
        navController = findNavController()
        // Today only matters to the radio listener, which can fire only after these values are
        // set.
        Calendar.getInstance().also {
            currentYear = it[Calendar.YEAR]
            currentMonth = it[Calendar.MONTH]
            currentDay = it[Calendar.DAY_OF_MONTH]
        }
    }

    /**
     * Keeps the inflated layout, so returning to this fragment reuses the same view tree with the
     * wheels' positions and visibility; onViewCreated still runs again and reinstalls listeners
     * and the month adapter.
     */
    private var cachedView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.target_fragment_choose_exam_time, container, false)
        }
        return cachedView
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Writes examinationtime only when both wheels are visible, that is after thisYear or
        // nextYear. With notSure an earlier value is left as it is, and navigation happens either
        // way.
        requireView().findViewById<AppCompatButton>(R.id.nextStep).setOnClickListener {
            Timber.tag("radioGroup").e("nextStep year:$selectedYear,month:$selectedMonth,day:$selectedDay")
            if (!requireView().findViewById<WheelView>(R.id.wheelMonth).isVisible
                || !requireView().findViewById<WheelView>(R.id.wheelDay).isVisible
            ) {
                // no choose exam time
            } else {
                // The Calendar starts at now and only the date fields are replaced, so the
                // HH:mm:ss part is the current time of day. For example, selectedMonth 2 with
                // selectedDay 10 gives -03-10 in the formatted date.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, selectedYear)
                calendar.set(Calendar.MONTH, selectedMonth)
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay)
                val examTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar)
                viewModel.userInfo.examinationtime = examTime.toString()
            }
            navController.navigate(R.id.target_action_target_chooseexamtimefragment_to_target_workingstatefragment)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Checking any option enables Next. thisYear starts the wheels at the current month and
        // nextYear at January of the following year; notSure hides both wheels and clears the
        // selection.
        requireView().findViewById<RadioGroup>(R.id.chooseTime)
            .setOnCheckedChangeListener { group, checkedId ->
                requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled = true
                when (checkedId) {
                    R.id.thisYear -> {
                        selectedYear = currentYear
                        showWheelView(currentYear, currentMonth)
                    }
                    R.id.nextYear -> {
                        selectedYear = currentYear + 1
                        showWheelView(currentYear + 1, 0)
                    }
                    R.id.notSure -> {
                        requireView().findViewById<AppCompatButton>(R.id.nextStep).isEnabled = true
                        requireView().findViewById<WheelView>(R.id.wheelMonth).isVisible = false
                        requireView().findViewById<WheelView>(R.id.wheelDay).isVisible = false
                        selectedYear = 0
                        selectedMonth = 0
                        selectedDay = 0
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
            }
        requireView().findViewById<WheelView>(R.id.wheelMonth).apply {
            setCyclic(true) // 循环滚动
            setItemsVisibleCount(3) // 屏幕显示3条
            setTypeface(Typeface.DEFAULT) // 字体样式
            setLineSpacingMultiplier(3f) // 行间距
            setTextColorCenter(Color.parseColor("#8B90A7"))
            setTextColorOut(Color.parseColor("#8B90A7"))
            // Only the month wheel gets an adapter here; the day list depends on year and month,
            // so it is set in showWheelView and the month listener.
            adapter = ArrayWheelViewAdapter(monthList)
        }
        requireView().findViewById<WheelView>(R.id.wheelDay).apply {
            setCyclic(true) // 循环滚动
            setItemsVisibleCount(3) // 屏幕显示3条
            setTypeface(Typeface.DEFAULT) // 字体样式
            setLineSpacingMultiplier(3f) // 行间距
            setTextColorCenter(Color.parseColor("#8B90A7"))
            setTextColorOut(Color.parseColor("#8B90A7"))
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Wheel listeners are installed on resume and replaced with no-ops in onPause, so wheel
     * callbacks outside the resumed state do not change the selection.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<WheelView>(R.id.wheelMonth)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // The index is zero-based like Calendar.MONTH. The day list is rebuilt for the
                    // new month, and a day past its end is pulled back to the last day: with 31
                    // selected, a 30-day month gives selectedDay 30 and wheel index 29.
                    selectedMonth = index
                    requireView().findViewById<WheelView>(R.id.wheelDay)
                        .apply {
                            adapter = ArrayWheelViewAdapter(generateDayList(selectedYear, index))
                            if (selectedDay > adapter.itemsCount) {
                                selectedDay = adapter.itemsCount
                                setCurrentItem(selectedDay - 1)
                            }
                        }
                }
            })
        requireView().findViewById<WheelView>(R.id.wheelDay)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // Wheel index 0 shows 1日, so the day is index + 1.
                    selectedDay = index + 1
                }
            })
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Called from the radio listener. It shows both wheels, loads the day list for this year and
     * month, and points both wheels and the selection at the starting month and day.
     */
    private fun showWheelView(year: Int, month: Int) {
        requireView().findViewById<WheelView>(R.id.wheelMonth).isVisible = true
        requireView().findViewById<WheelView>(R.id.wheelDay).isVisible = true
        requireView().findViewById<WheelView>(R.id.wheelDay).apply {
            adapter = ArrayWheelViewAdapter(generateDayList(year, month))
        }
        requireView().findViewById<WheelView>(R.id.wheelMonth).apply {
            setCurrentItem(month)
            selectedMonth = month
        }
        requireView().findViewById<WheelView>(R.id.wheelDay).apply {
            // Another year starts at day 1 (index 0). In the current year the wheel starts at the
            // day after today, or at today on the month's last day. For example, on the 15th,
            // index 15 shows "16日" and selectedDay is 16.
            val index = if (year != currentYear) {
                selectedDay = 1
                0
            } else {
                selectedDay = minOf(currentDay + 1, adapter.itemsCount)
                selectedDay - 1
            }
            setCurrentItem(index)
        }
    }

    /**
     * Returns labels from 1日 up to the number of days in that month of that year, for example 29
     * labels for February in a leap year; month is zero-based.
     */
    private fun generateDayList(year: Int, month: Int): ArrayList<String> {
        val list = arrayListOf<String>()
        val calendar = Calendar.getInstance()
        // Day 1 is set first so the resolved date exists in the target month. Keeping today's day,
        // such as the 31st, would roll a shorter month over into the next one and give that
        // month's maximum instead.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)

        val count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 1..count) {
            list.add("${i}日")
        }
        return list
    }

    /**
     * Empty listeners stand in until onResume puts the real ones back.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<WheelView>(R.id.wheelDay)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {

                }
            })
        requireView().findViewById<WheelView>(R.id.wheelMonth)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {

                }
            })
    }

    /**
     * Visibility changes go to the SensorsData auto-tracking helper, as in the other lifecycle
     * hooks.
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
