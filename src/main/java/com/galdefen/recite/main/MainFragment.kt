/*
 * Hosts the main screen: a two-page ViewPager switched either by swiping or by the home and course
 * buttons. The fragment listens to page changes so that exactly one button is shown as selected.
 * Back presses need a second press within 1.5 seconds to finish the activity. A view model
 * supplies a red-dot state that shows or hides a live badge, and it is asked for fresh living
 * state on every resume. Analytics hooks are forwarded from each lifecycle callback.
 */
package com.galdefen.recite.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.business.user.ReLoginAuthServiceFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.recite.R
import com.galdefen.recite.RedDot
import com.galdefen.recite.main.course.CourseTabFragment
import com.galdefen.recite.main.home.HomeTabFragment
import com.galdefen.recite.service.util.ToastUtil
import timber.log.Timber

class MainFragment : Fragment(), ViewPager.OnPageChangeListener {

    /**
     * Created in `onCreate`, so the view and resume callbacks can rely on it being set; it is
     * scoped to this fragment and so outlives view recreation.
     */
    private lateinit var viewmodel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewmodel = ViewModelProvider(this)[MainViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReLoginAuthServiceFragment.init(fragmentManager!!)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Starts at zero, so the first press always falls outside the window and only
                // shows the toast.
                private var backPressTime = 0L
                override fun handleOnBackPressed() {
                    // Example: a press at 10000 ms followed by one at 11000 ms gives a difference
                    // of 1000, which is under 1500, so the activity finishes. A gap of 2000 ms
                    // would only show the toast again.
                    if (System.currentTimeMillis() - backPressTime < 1500) {
                        requireActivity().finish()
                    } else {
                        ToastUtil.show(requireContext(), "再次点击退出")
                    }
                    // Updated on every press, so each toast opens a fresh 1.5-second window for
                    // the next press.
                    backPressTime = System.currentTimeMillis()
                }
            })

        requireView().findViewById<ViewPager>(R.id.main_view_pager)
            .apply {
                // Page 0 is the home tab and page 1 the course tab; the button handlers and
                // `setPosition` depend on this order.
                adapter = MainAdapter(
                    childFragmentManager, listOf(
                        "首页" to HomeTabFragment(),
                        "学习" to CourseTabFragment(),
                    )
                )
            }
        // Each button only moves the pager; the selected state is then updated through
        // `onPageSelected`, not here.
        requireView().findViewById<TextView>(R.id.home_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    requireView().findViewById<ViewPager>(R.id.main_view_pager).currentItem = 0
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        requireView().findViewById<TextView>(R.id.course_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    requireView().findViewById<ViewPager>(R.id.main_view_pager).currentItem = 1
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        // Removing first keeps this fragment registered at most once if this code runs again for
        // the same pager.
        requireView().findViewById<ViewPager>(R.id.main_view_pager).apply {
            removeOnPageChangeListener(this@MainFragment)
            addOnPageChangeListener(this@MainFragment)
        }
        viewmodel.redDotLiveData.observe(viewLifecycleOwner, object : Observer<RedDot?> {
            override fun onChanged(redDot: RedDot?) {
                // Null values are ignored, leaving the badge as it was.
                redDot ?: return
                requireView().findViewById<QMUIRoundButton>(R.id.is_living)
                    .visibility = if (redDot.myCoursIng) View.VISIBLE else View.GONE
            }
        })
        // Syncs the button selection to whatever page is current now, before any page-change event
        // arrives.
        setPosition(requireView().findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        // Shadow for the bottom divider: semi-transparent black, offset 0.5 dp, blurred over 3 dp,
        // drawn on the top side.
        val bottomDividerShadowProperty = ShadowProperty()
            .setShadowColor(0x77000000)
            .setShadowDy(ConvertUtils.dp2px(0.5f))
            .setShadowRadius(ConvertUtils.dp2px(3f))
            .setShadowSide(ShadowProperty.TOP)
        val bottomDividerShadowDrawable =
            ShadowViewDrawable(bottomDividerShadowProperty, 0, 0f, 0f)
        ViewCompat.setBackground(
            requireView().findViewById<View>(R.id.bottom_divider),
            bottomDividerShadowDrawable
        )
        // The divider is drawn in a software layer rather than a hardware one.
        ViewCompat.setLayerType(
            requireView().findViewById<View>(R.id.bottom_divider),
            View.LAYER_TYPE_SOFTWARE,
            null
        )
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the log until the pager's queued work has run, so its child count
        // reflects a completed pass rather than the state mid-resume.
        requireView().findViewById<ViewPager>(R.id.main_view_pager)
            .post(object : Runnable {
                override fun run() {
                    Timber.tag("首页Fragment")
                        .d(
                            "fragmentCount:${requireView().findViewById<ViewPager>(R.id.main_view_pager).adapter?.count} viewPagerChildrenCount:${
                                requireView().findViewById<ViewPager>(R.id.main_view_pager)
                                    .childCount
                            }"
                        )
                }
            })
        // Asked on every resume; the observer registered in `onViewCreated` handles whatever
        // reaches `redDotLiveData`.
        viewmodel.getLivingState()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageSelected(position: Int) {
        setPosition(position)
    }

    /**
     * Positions other than 0 and 1 leave both buttons unchanged.
     */
    private fun setPosition(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.home_button).isSelected = true
                requireView().findViewById<TextView>(R.id.course_button).isSelected = false
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.home_button).isSelected = false
                requireView().findViewById<TextView>(R.id.course_button).isSelected = true
            }
        }
    }

    /**
     * Forwards visibility-hint changes to analytics, alongside the resume and hidden-change hooks.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }
}
