/*
 * Shows the lesson schedule of one course. The course id comes from the arguments set in
 * newInstance. A fragment-scoped CourseIntroViewModel publishes results through
 * lessonIntrosLiveData, which onViewCreated observes to drive the state layout and fill the list.
 * Loading starts in onResume whenever the last load did not succeed, and the state layout's reload
 * action requests it again.
 */
package com.galdefen.business.course.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.galdefen.business.course.R

private const val COURSE_ID = "course_id"

internal class LessonIntroFragment : Fragment() {

    private lateinit var courseId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without a course id.
        courseId = requireArguments().getString(COURSE_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ce_fragment_time_table_intro, container, false)
    }

    private lateinit var courseIntroViewModel: CourseIntroViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The model is scoped to this fragment, so it and its data outlive view recreation. It is
        // assigned here, before onResume first reads it.
        courseIntroViewModel = ViewModelProvider(this).get(CourseIntroViewModel::class.java)
        // Each emission updates the loading state and message. When data is present, it installs a
        // fresh adapter over that data.
        courseIntroViewModel.lessonIntrosLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<StateFrameLayout>(R.id.status_frame)
                .showViewState(it.viewState, it.message)
            it.data?.let { intros ->
                requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                    LessonIntroAdapter(intros)
            }
        }
        requireView().findViewById<StateFrameLayout>(R.id.status_frame).setVerticalBias(0.2f)
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .setOnReloadListener {
                courseIntroViewModel.getLessonIntro(courseId)
            }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen retries a failed or missing load but
        // does not refetch a successful one.
        if (!courseIntroViewModel.lessonIntrosLiveData.isLoadSuccess()) {
            courseIntroViewModel.getLessonIntro(courseId)
        }
    }

    companion object {

        fun newInstance(courseId: String): LessonIntroFragment {
            val fragment = LessonIntroFragment()
            fragment.arguments = bundleOf(COURSE_ID to courseId)
            return fragment
        }
    }
}
