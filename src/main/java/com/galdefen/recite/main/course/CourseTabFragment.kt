/*
 * The study tab lists the user's own courses from its view model. When that result is EMPTY, it
 * shows the recommended courses held by the parent fragment's view model instead. The avatar
 * follows the current user and opens the profile page. Courses reload on each resume, on
 * pull-to-refresh and on the status frame's retry.
 */
package com.galdefen.recite.main.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.framework.user.userManager
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.recite.R
import com.galdefen.recite.databinding.FragmentCourseTabBinding
import com.galdefen.recite.main.MainViewModel
import com.galdefen.recite.main.home.PerfectUserInfoActivity

/**
 * The "学习" tab: the user's own courses ([CourseTabViewModel], [MyCourseAdapter]); when there are none, the
 * recommended courses that the home tab loaded ([MainViewModel] of the parent [com.galdefen.recite.main.MainFragment]).
 */
class CourseTabFragment : Fragment() {

    private lateinit var binding: FragmentCourseTabBinding
    private lateinit var viewModel: CourseTabViewModel
    private lateinit var mainViewModel: MainViewModel
    private val myCourseAdapter = MyCourseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[CourseTabViewModel::class.java]
        // requireParentFragment scopes this model to the parent, so this tab reads the instance
        // the parent holds instead of loading its own; the call throws if the fragment has no
        // parent.
        mainViewModel = ViewModelProvider(requireParentFragment())[MainViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCourseTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = myCourseAdapter
        // Tied to the view's lifecycle, so the avatar stops updating after onDestroyView; the
        // default header covers both loading and a failed load.
        userManager.userLiveData.observe(viewLifecycleOwner, Observer { user ->
            Glide.with(this)
                .load(ImageUrlUtil.getUrl(user.headUrl))
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .into(binding.profileImage)
        })
        binding.profileImageParent.setOnClickListener { PerfectUserInfoActivity.launch(it.context) }

        // The status frame is itself the observer here, so it follows every state of this data,
        // while the next observer handles refresh and the list.
        viewModel.myCourseLiveViewData.observe(viewLifecycleOwner, binding.statusFrame)
        viewModel.myCourseLiveViewData.observe(viewLifecycleOwner, Observer { viewData ->
            if (viewData.viewState != ViewState.LOADING) {
                // Refresh ends on every state except LOADING, and only CONTENT counts as a
                // success.
                binding.refreshLayout.finishRefresh(viewData.viewState == ViewState.CONTENT)
            }
            // No courses of one's own: the recommended ones take the list's place.
            val empty = viewData.viewState == ViewState.EMPTY
            binding.recommendCourseParent.isVisible = empty
            binding.statusFrame.isVisible = !empty
            myCourseAdapter.submitList(viewData.data)
        })
        // The recommended adapter is rebuilt whenever the parent's data carries courses; when the
        // data or its course list is null, the current adapter stays.
        mainViewModel.liveViewData.observe(viewLifecycleOwner, Observer { viewData ->
            viewData?.data?.course?.let { binding.recommendCourseRecyclerView.adapter = CourseRecommendAdapter(it) }
        })
        binding.statusFrame.setOnReloadListener(object : StateFrameLayout.OnReloadListener {
            override fun onReload(view: View) {
                viewModel.loadCourseData()
            }
        })
        binding.refreshLayout.setOnRefreshListener { viewModel.loadCourseData() }
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onViewCreated, so this call also makes the first load.
        viewModel.loadCourseData()
    }
}
