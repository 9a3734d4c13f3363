/*
 * Shows the list of video points for one course lesson. onViewCreated binds the views and observes
 * the pointList of an activity-scoped VideoPointViewModel, which shows or hides the list, loading,
 * empty and retry views on each emission. onResume starts the first load once, 300 ms later, and
 * the retry button loads again. Taps on items reach the constructor's onClick callback through
 * VideoPointTeacherAdapter. Lifecycle callbacks also forward events to the Sensors analytics
 * helper.
 */
package com.galdefen.lib.video.videoPoint

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.isLoading
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * courseId and lessonId are only used as the getPoints arguments, and onClick is handed unchanged
 * to each adapter built.
 */
class VideoPointTeacherFragment(
    private val courseId: Int,
    private val lessonId: Int,
    private val onClick: (VideoPointList.Point) -> Unit
) : Fragment(R.layout.vod_point_teacher_fragment) {

  /**
   * Scoped to the activity, so other fragments of the same activity share this pointList. Lazy, so
   * requireActivity runs only on first use after attach.
   */
  private val viewModel: VideoPointViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoPointViewModel::class.java)
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var errorView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty)
        loadingView = view.findViewById(R.id.loading)
        errorView = view.findViewById(R.id.retry_button)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        errorView.setOnClickListener {
            loadData()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // The list stays visible whenever data is non-null, even while the loading view shows.
        // Both error states show the same retry view.
        viewModel.pointList.observe(viewLifecycleOwner, Observer {
            it.data?.let { renderContent(it) }
            val state = it.viewState
            recyclerView.visibility = if (it.data == null) View.GONE else View.VISIBLE
            loadingView.visibility = if (state.isLoading()) View.VISIBLE else View.GONE
            emptyView.visibility = if (state == ViewState.EMPTY) View.VISIBLE else View.GONE
            errorView.visibility =
                if (state == ViewState.NET_ERROR || state == ViewState.OTHER_ERROR) View.VISIBLE else View.GONE
        })
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Makes the delayed load run only on the first resume of this fragment instance.
     */
    private var hadLoadData = false
    override fun onResume() {
        super.onResume()
        if (!hadLoadData) {
            hadLoadData = true
            // lifecycleScope cancels this coroutine if the fragment is destroyed during the delay,
            // so loadData is then skipped.
            lifecycleScope.launch {
                delay(300)
                loadData()
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun loadData() {
        // Skips the request once pointList holds a successful load, so a retry tap after success
        // does nothing.
        if (!viewModel.pointList.isLoadSuccess()) {
            viewModel.getPoints(courseId, lessonId, 1)
        }
    }

    private fun renderContent(points: List<VideoPointList.Point>) {
        // Each emission with data builds a new adapter instead of updating the old one.
        recyclerView.adapter =
            VideoPointTeacherAdapter(points, onClick)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
