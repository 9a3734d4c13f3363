/*
 * Shows one course's intro page: it reads the course id from the arguments, asks
 * CourseIntroViewModel for page data, and renders the header, a three-tab pager and a bottom bar
 * whenever the LiveData delivers content. The bottom bar's callbacks drive enrolment. Applying for
 * the free course shows a loading dialog. On success it opens the WeChat guide dialog, reloads the
 * page and, once calendar permissions are granted, writes each lesson into the calendar. A
 * per-user SharedPreferences file records whether the WeChat id was copied, and that flag decides
 * whether closing the guide dialog opens a second prompt.
 */
package com.galdefen.business.course.intro

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.CalendarReminderUtils
import com.galdefen.business.course.CourseIntro
import com.galdefen.business.course.R
import com.galdefen.business.course.live.CourseStudyActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

// 课程介绍页面
class CourseIntroFragment : Fragment() {
    private lateinit var courseIntroViewModel: CourseIntroViewModel
    /**
     * Set in onCreate and used for every ViewModel call and child fragment. It is an empty string
     * when the arguments lack the key.
     */
    private lateinit var courseId: String
    /**
     * applyFreeCourse dismisses the old dialog before replacing this reference. onDestroyView
     * dismisses whatever dialog it still holds.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Null until onCreate runs. showEnrollSuccessDialog treats a null value as "not copied".
     */
    var sp: SharedPreferences? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.ce_fragment_course_intro, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = requireArguments().getString(KEY_COURSE_ID, "")
        // The file name carries the user id, so the copied flag is kept per user: user id 7 gives
        // "CourseConfig-7".
        sp = context!!.getSharedPreferences("CourseConfig-${getUserManager().getUser().id}", Context.MODE_PRIVATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before onResume first reads it, so the lateinit field is always set by
        // then.
        courseIntroViewModel = ViewModelProvider(this).get(CourseIntroViewModel::class.java)
        requireView().findViewById<StateFrameLayout>(R.id.status_frame).setOnReloadListener(object : StateFrameLayout.OnReloadListener{
            override fun onReload(v: View?) {
                courseIntroViewModel.getPageData(courseId)
            }
        })
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // emission updates the state layout first and renders only when data is non-null.
        courseIntroViewModel.courseIntroLiveData.observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<StateFrameLayout>(R.id.status_frame).showViewState(data.viewState, data.message)
            data.data?.let { renderView(it) }
        })
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. At -100 the toolbar stays transparent. At -350 the short name appears
                // on a white toolbar. The threshold is in pixels, not dp.
                if (verticalOffset > -300) {
                    requireView().findViewById<TextView>(R.id.short_course_name).visibility = View.GONE
                    requireView().findViewById<Toolbar>(R.id.tool_bar).setBackgroundColor(Color.TRANSPARENT)
                } else {
                    requireView().findViewById<TextView>(R.id.short_course_name).visibility = View.VISIBLE
                    requireView().findViewById<Toolbar>(R.id.tool_bar).setBackgroundColor(Color.WHITE)
                }
            }

        })

        // Height is status bar plus 40dp, so the toolbar content sits below the status bar. For
        // example, a 24px status bar at density 3 gives 24 + 120 = 144px.
        requireView().findViewById<Toolbar>(R.id.tool_bar).layoutParams.height = QMUIDisplayHelper.getStatusBarHeight(requireContext()) + QMUIDisplayHelper.dp2px(requireContext(), 40)
        requireView().findViewById<CourseBottomBar>(R.id.bottom_bar).setEvents(object : BottomBarOnClickEvents {
            override fun onPurchase() {
                applyFreeCourse()
            }

            private fun applyFreeCourse() {
                loadingDialog?.dismiss()
                loadingDialog = LoadingDialog(requireContext())
                loadingDialog?.show()
                // Each tap gets a new LiveData from the ViewModel. The fragment is named
                // explicitly because plain this would be the anonymous listener object.
                courseIntroViewModel.applyFreeCourse(courseId).observe(this@CourseIntroFragment, Observer { data ->
                    if (data.viewState != ViewState.LOADING) {
                        loadingDialog?.dismiss()
                    }
                    when (data.viewState) {
                        ViewState.CONTENT -> {
                            (data.data?.takeIf { it.isNotEmpty() }?.let {
                                showEnrollSuccessDialog(it)
                            })
                            // Fetching again makes the page observer run renderView with fresh
                            // data after enrolling.
                            courseIntroViewModel.getPageData(courseId)
                            // Calendar events are written only after both permissions are granted.
                            requestCalendarPermissions {
                                insertCalendarEvents()
                            }
                        }
                        ViewState.LOADING -> {

                        }
                        else -> {
                            // The fallback text is used when the failed state carries no message.
                            Snackbar.make(requireView(), data.message ?: "添加课程失败", Snackbar.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            private fun requestCalendarPermissions(listener: () -> Unit) {
                // The permission request runs through the hosting activity.
                AndPermission.with(this@CourseIntroFragment.activity)
                    .runtime().permission(arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    ))
                    .onGranted(object :Action<List<String>>{
                        override fun onAction(data: List<String>?) {
                            listener()
                        }
                    })
                    .onDenied(object : Action<List<String>>{
                        override fun onAction(data: List<String>?) {
                            // A denial ends the flow without any message, and no events are
                            // written.
                            return
                        }

                    }).start()
            }

            override fun onAddTeacher() {
                loadingDialog = LoadingDialog(requireContext())
                loadingDialog?.show()
                // This is the same loading-dialog pattern as applyFreeCourse, but it fetches the
                // seller's WeChat id for the course.
                courseIntroViewModel.getSellerWechat(courseId).observe(this@CourseIntroFragment, Observer { data ->
                    if (data.viewState != ViewState.LOADING) {
                        loadingDialog?.dismiss()
                    }
                    when (data.viewState) {
                        ViewState.CONTENT -> {
                            // A CONTENT state must carry non-null data here, or this line throws.
                            showEnrollSuccessDialog(data.data!!)
                        }
                        ViewState.LOADING -> {

                        }
                        else -> {
                            Snackbar.make(requireView(), data.message ?: "添加老师失败", Snackbar.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            override fun onConsult() {
            }

            override fun onStudy(courseId: String) {
                // This uses the id passed in by the bottom bar, which shadows the fragment's
                // courseId.
                CourseStudyActivity.startActivity(context!!, courseId)
            }

        })
    }

    private fun insertCalendarEvents() {
        // The fragment itself is the lifecycle owner. A null emission is ignored, and each lesson
        // in content.content becomes one calendar event added via the activity.
        courseIntroViewModel.getCalendarLessonList(courseId).observe(this, Observer {
            it?.let { content ->
                content.content.forEach { it ->
                    CalendarReminderUtils.addCalendarEvent(
                        activity,
                        it
                    )
                }
            }
        })
    }

    /**
     * Both dialogs share one copy callback that sets the hasCopyWechatId flag. Closing the guide
     * opens JoinTeacherWechatDialog only while that flag is not true.
     */
    fun showEnrollSuccessDialog(wechatId: String) {
        val copyWechatId: () -> Unit = {
            sp?.edit()?.putBoolean("hasCopyWechatId", true)?.apply()
        }
        EnrollSuccessGuideDialog.newInstance(wechatId).apply {
            setOnCloseEvent {
                if (sp?.getBoolean("hasCopyWechatId", false) != true) {
                    JoinTeacherWechatDialog(this@CourseIntroFragment.requireContext(), wechatId).apply {
                        show()
                        setOnCopyWechatIdListener(copyWechatId)
                    }
                }
            }
            setOnCopyWechatIdListener(copyWechatId)
        }.show(childFragmentManager, "enrollSuccessGuide")
    }

    override fun onResume() {
        super.onResume()
        // Once a load has succeeded, returning to the page does not fetch again. Until then, every
        // resume retries.
        if (!courseIntroViewModel.courseIntroLiveData.isLoadSuccess) {
            courseIntroViewModel.getPageData(courseId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A loading dialog still showing is closed together with the view.
        loadingDialog?.dismiss()
    }
    /**
     * Each call builds a new adapter with new child fragments and relinks the tabs. The tab order
     * is intro images, teachers, then schedule, and a null introducepics gives an empty image
     * list.
     */
    private fun renderView(courseIntro: CourseIntro) {
        Glide.with(requireView().findViewById<ImageView>(R.id.top_image))
            .load(
                ImageUrlUtil.getUrl(courseIntro.picbk)
            )
            .into(requireView().findViewById<ImageView>(R.id.top_image))
        requireView().findViewById<TextView>(R.id.short_course_name).text = courseIntro.type
        requireView().findViewById<TextView>(R.id.course_name).text = courseIntro.name
        requireView().findViewById<TextView>(R.id.course_detail).text = courseIntro.showCourseTimesinfo
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        val adapter = CourseIntroAdapter(
            arrayListOf(
                "课程介绍" to ImageListFragment.newInstance(courseIntro.introducepics?: emptyList()),
                "主讲老师" to TeacherIntroFragment.newInstance(courseId),
                "课程表" to  LessonIntroFragment.newInstance(courseId)
            ), childFragmentManager)
        viewPager.adapter = adapter
        requireView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)

        // The bottom bar receives the same CourseIntro, so it is refreshed on every render.
        requireView().findViewById<CourseBottomBar>(R.id.bottom_bar).renderView(courseIntro)
    }

    companion object {
        const val KEY_COURSE_ID = "course_id"

        /**
         * The id is stored under the literal "course_id", which matches KEY_COURSE_ID read in
         * onCreate.
         */
        fun newInstance(courseId: String): CourseIntroFragment {
            return CourseIntroFragment().apply {
                arguments = bundleOf("course_id" to courseId)
            }
        }
    }
}
