/*
 * Shows a course's teacher introductions. The course id from the arguments is used to ask
 * CourseIntroViewModel for data, and its LiveData drives the StateFrameLayout's view state. When
 * data arrives, an ImageListFragment built from each intro's introduce value is swapped in.
 * Loading starts in onResume unless isLoadSuccess is true, and the frame's reload listener
 * requests it again.
 */
package com.galdefen.business.course.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.business.course.R
import com.galdefen.business.course.TeacherIntro

private const val COURSE_ID = "course_id"

class TeacherIntroFragment : Fragment() {

    companion object {
        fun newInstance(courseId: String) =
            TeacherIntroFragment().apply {
                // The id travels in the arguments so it is kept when the fragment is re-created;
                // onCreate throws if it is missing.
                arguments = bundleOf(COURSE_ID to courseId)
            }
    }

    private lateinit var courseId: String

    private lateinit var courseIntroViewModel: CourseIntroViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = requireArguments().getString(COURSE_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ce_fragment_teacher_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned in onViewCreated, which runs before onResume, so the lateinit field is set when
        // onResume reads it.
        courseIntroViewModel =
            ViewModelProvider(this).get(CourseIntroViewModel::class.java)
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .setVerticalBias(0.2f)

        courseIntroViewModel.teacherIntrosLiveViewData.observe(viewLifecycleOwner, Observer<ViewData<List<TeacherIntro>>> {
            requireView().findViewById<StateFrameLayout>(R.id.status_frame).showViewState(
                it.viewState,
                it.message
            )
            // A null data value leaves the current content in place; each non-null value replaces
            // the child fragment with a new one.
            it.data?.let { data ->
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.content_container,
                        ImageListFragment.newInstance(data.map { intro -> intro.introduce }.toList())
                    )
                    .commit()
            }

        })

        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .setOnReloadListener {
                courseIntroViewModel.getTeachIntroData(courseId)
            }
    }

    override fun onResume() {
        super.onResume()
        // Requests again only when no load has succeeded yet, so resuming after a success does not
        // fetch again.
        if (!courseIntroViewModel.teacherIntrosLiveViewData.isLoadSuccess) {
            courseIntroViewModel.getTeachIntroData(courseId)
        }
    }
}
