/*
 * Shows one recommended course as a pager page: its image, enrolment count, lesson summary and up
 * to two lesson rows. The course is carried as a Serializable in the fragment arguments, written
 * by newInstance and read back in onCreate, so the fragment can be rebuilt from its arguments
 * alone. onViewCreated then fills the views from that course. The lifecycle hooks also report to
 * the SensorsData analytics helper.
 */
package com.edu.todo.ielts.business.target.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.business.target.LessonItem
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetApiService
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.util.ImageUrlUtil

/**
 * newInstance and onCreate must both use this key for the course to round-trip.
 */
private const val ARG_COURSE: String = "param1"

class CourseIntroFragment : Fragment() {
    companion object {
        @JvmStatic
        internal fun newInstance(course: ScoreTargetApiService.RecommendCourse) =
            CourseIntroFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_COURSE, course)
                }
            }
    }

    /**
     * Set only in onCreate when arguments exist; a fragment must be created through newInstance,
     * or reading course in onViewCreated throws because the lateinit was never assigned.
     */
    private lateinit var course: ScoreTargetApiService.RecommendCourse
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            course = it.getSerializable(ARG_COURSE) as ScoreTargetApiService.RecommendCourse
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.target_fragment_course_intro, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Glide request is bound to the image view, and the stored imgUrl goes through
        // ImageUrlUtil.getUrl before it is loaded.
        Glide.with(requireView().findViewById<AppCompatImageView>(R.id.image))
            .asDrawable()
            .load(ImageUrlUtil.getUrl(course.imgUrl))
            .into(requireView().findViewById<AppCompatImageView>(R.id.image))
        // The text is the course's showNum followed by a fixed label.
        requireView().findViewById<AppCompatTextView>(R.id.enrollNum).text =
            "${course.showNum}人报名"
        requireView().findViewById<AppCompatTextView>(R.id.totalDays).text =
            course.lessonDesc.toString()
        // take(2) adds at most the first two lessons, fewer if the list is shorter. Each row is a
        // full-width LessonItem with a 10dp top margin converted to pixels.
        course.lessonList.take(2).forEach { lesson ->
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = SizeUtils.dp2px(10F)
            }
            requireView().findViewById<LinearLayout>(R.id.lessonContainer)
                .addView(LessonItem(requireContext()).apply {
                    setData(lesson)
                }, layoutParams)
        }
        // The remaining overrides forward lifecycle and visibility events to the same analytics
        // helper.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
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
