/*
 * Shows the points for one course and lesson, loaded through VideoPointViewModel, and lets the
 * user delete a point after confirming in a dialog. The first onResume starts a load after a 300
 * ms delay. The pointList observer set up in onViewCreated then shows or hides the list, loading,
 * empty and retry views according to the view state. A confirmed delete calls the view model and
 * shows a loading dialog until that request stops loading; on success it reloads the list, which
 * goes through the same observer. Both dialogs are kept in fields so onDestroyView can close them.
 */
package com.galdefen.lib.video.videoPoint

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.isLoading
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoPointMineFragment(private val courseId: Int, private val lessonId: Int, private val onClick: (VideoPointList.Point) -> Unit) : Fragment(R.layout.video_point_mine_fragment) {

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var emptyView: View
    private lateinit var loadingView: View

    /**
     * 有错误重试按钮
     */
    private lateinit var errorView: View
    /**
     * ViewModelProvider(this) scopes the view model to the fragment, not to its view, so the list
     * state outlives a view rebuild.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(VideoPointViewModel::class.java) }

    private var videoPointMineAdapter: VideoPointMineAdapter? = null
    /**
     * Set before the delayed load starts, so later resumes never reload; after that, only the
     * retry button and a successful delete call loadData.
     */
    private var hadLoadData = false
    var deleteDialog: Dialog? = null
    private var deleteLoadingDialog: LoadingDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty)
        loadingView = view.findViewById(R.id.loading)
        errorView = view.findViewById(R.id.retry_button)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        errorView.setOnClickListener {
            loadData()
        }

        viewModel.pointList.observe(viewLifecycleOwner) {
            it.data?.let { points ->
                renderContent(points)
            }
            // The list's visibility depends only on whether data is present, not on viewState, so
            // the list can show at the same time as the loading or error views.
            recyclerView.isVisible = it.data != null
            loadingView.isVisible = it.viewState.isLoading()
            emptyView.isVisible = it.viewState == ViewState.EMPTY
            errorView.isVisible =
                it.viewState == ViewState.NET_ERROR || it.viewState == ViewState.OTHER_ERROR
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hadLoadData) {
            hadLoadData = true
            lifecycleScope.launch {
                // The delay runs in lifecycleScope, so the load is dropped if the fragment is
                // destroyed within the 300 ms.
                delay(300)
                loadData()
            }
        }
    }

    private fun loadData() {
        viewModel.getPoints(courseId, lessonId, 0)
    }

    private fun renderContent(points: List<VideoPointList.Point>) {
        // A new adapter is built for every emission that has data, so a reload replaces the rows
        // rather than adding them to the old adapter's rows.
        videoPointMineAdapter = VideoPointMineAdapter(onClick, { point ->
            deleteDialog = AlertDialog.Builder(requireContext())
                .setMessage("确认删除选中标记么?")
                .setPositiveButton("确定") { _, _ ->
                    deletePoint(point)
                }
                .setNegativeButton("取消", null)
                .show()
        })
        recyclerView.adapter = videoPointMineAdapter
        videoPointMineAdapter?.addData(points)
    }

    private fun deletePoint(point: VideoPointList.Point) {
        val data = viewModel.deletePoint(point.code)
        val loadingDialog = LoadingDialog(requireContext())
        // Only the most recent loading dialog is kept for onDestroyView to dismiss.
        deleteLoadingDialog = loadingDialog
        loadingDialog.show()
        // Each delete observes its own LiveData for the rest of the view's life. Any message is
        // shown as a toast. When data arrives, a success toast is shown and the list reloads. The
        // dialog closes once the state is no longer loading.
        data.observe(viewLifecycleOwner) {
            it.message?.let { message ->
                PlayerToastUtil.showToast(requireContext(), message)
            }
            it.data?.let {
                PlayerToastUtil.showToast(requireContext(), "删除成功")
                loadData()
            }
            if (!it.viewState.isLoading()) {
                loadingDialog.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a confirmation or loading dialog still showing, so it does not outlive the view.
        deleteDialog?.cancel()
        deleteLoadingDialog?.dismiss()
    }
}
