/*
 * Shows a side-sliding panel that lists a lesson's knowledge points and interactive exercises.
 * Points come from an activity-scoped VideoPointViewModel, and the panel renders whatever its
 * popPointList LiveData emits. Views are bound and the observer is registered in onViewCreated.
 * The first onResume calls loadData, which reads the lesson id and duration from the
 * PlayInfoCallback. Exercises arrive separately through setInteractData, and show stores the
 * current point code so renderContent can mark it and scroll to it.
 */
package com.galdefen.lib.video.vod.cvplayer.popup.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.isLoading
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.videoPoint.NewVideoPointList.NewPoint
import com.galdefen.lib.video.videoPoint.VideoPointViewModel
import com.galdefen.lib.video.videoPoint.VodInteractContent
import com.galdefen.lib.video.view.SlideMenuFragment
import com.galdefen.lib.video.vod.R
import com.galdefen.lib.video.vod.cvplayer.callback.PlayInfoCallback
import kotlinx.coroutines.launch

class KnowledgeListFragment(
    private val playInfoCallback: PlayInfoCallback,
    private val courseId: String = "",
    private val totalDuration: Int = 0,
    private val onClick: (NewPoint) -> Unit = {},
    private val onClickInteract: (VodInteractContent) -> Unit = {}
) : SlideMenuFragment(R.layout.vod_knowledge_list_fragment) {

    // Guards the one-time load in onResume; onDestroy resets it so the next creation loads again.
    private var hadLoadData = false

    private lateinit var recyclerView: RecyclerView
    private var currentPointCode = ""
    // Scoped to the activity, so the loaded points outlive this panel being dismissed, and show
    // can resubmit them.
    private val viewModel: VideoPointViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoPointViewModel::class.java)
    }

    private lateinit var layoutErrorView: View
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var errorView: View
    private lateinit var content: ConstraintLayout
    private var adapter: KnowledgeListAdapter? = null
    // Passed to getNewPoint and cleared after the first emission of popPointList.
    private var isFirstLoad = true
    private lateinit var tvTitle: View
    private val interactExerciseList = arrayListOf<VodInteractContent>()
    // The slide distance equals the panel width, so the view must already be created.
    override fun getAnimDistance(): Long {
        return content.width.toLong()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        layoutErrorView = view.findViewById(R.id.layout_error_view)
        emptyView = view.findViewById(R.id.empty)
        loadingView = view.findViewById(R.id.loading)
        errorView = view.findViewById(R.id.retry_button)
        content = view.findViewById(R.id.content)
        tvTitle = view.findViewById(R.id.tv_title)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        // 请求网络失败时的点击事件
        errorView.setOnClickListener {
            loadData()
        }
        viewModel.apply {
            popPointList.observe(viewLifecycleOwner) {
                renderContent(it.data)
                val viewState = it.viewState
                // Exercises alone are enough to show the list. With null data and two exercises,
                // the list and title stay visible and the loading, empty and error panels stay
                // hidden.
                recyclerView.isVisible = it.data != null || interactExerciseList.isNotEmpty()
                loadingView.isVisible = viewState.isLoading() && interactExerciseList.isEmpty()
                emptyView.isVisible = viewState == ViewState.EMPTY && interactExerciseList.isEmpty()
                layoutErrorView.isVisible = (viewState == ViewState.NET_ERROR || viewState == ViewState.OTHER_ERROR) && interactExerciseList.isEmpty()
                tvTitle.isVisible = it.data != null || interactExerciseList.isEmpty().not()
                isFirstLoad = false
            }
        }
        adapter = KnowledgeListAdapter(context!!, onClick, onClickInteract).also { recyclerView.adapter = it }
    }

    override fun onResume() {
        super.onResume()
        if (!hadLoadData) {
            hadLoadData = true
            loadData()
        }
    }

    fun loadData() {
        // Without a lesson id or duration no request is made. The observer gets a network error
        // instead, which shows the retry panel only if there are no exercises.
        if (playInfoCallback.getLessonId().isBlank() || playInfoCallback.getLessonDuration().isBlank()) {
            viewModel.popPointList.setNetError("网络错误，请重试")
            return
        }
        // The request runs in the fragment's lifecycle scope, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            viewModel.getNewPoint(courseId, playInfoCallback.getLessonId(), playInfoCallback.getLessonDuration(), isFirstLoad)
        }
    }

    private fun renderContent(pointList: List<NewPoint>? = null) {
        // Set before submitting so the adapter can mark the current point.
        adapter?.pointCode = currentPointCode
        adapter?.submitData(pointList, interactExerciseList)
        pointList?.let {
            // Finds the first point whose code matches. A match at index 4 scrolls the list to
            // position 4.
            for (index in it.indices) {
                if (it[index].code == currentPointCode) {
                    // Posted so the scroll runs after the newly submitted data has been laid out.
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(index)
                    }
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hadLoadData = false
    }

    fun setInteractData(interactData: List<VodInteractContent>? = null) {
        // Replaces the list instead of appending to it, and null leaves it empty. The change is
        // not drawn until the next emission or show.
        interactExerciseList.clear()
        interactData?.let {
            interactExerciseList.addAll(it)
        }
    }

    fun show(activity: FragmentActivity, currentPointCode: String) {
        this.currentPointCode = currentPointCode
        // Resubmits the cached points, or an empty list if nothing has loaded, along with the
        // current exercises before the panel appears.
        adapter?.submitData(viewModel.popPointList.value?.data ?: emptyList(), interactExerciseList)

        show(activity)
        // Records a screen-view event each time the panel is shown.
        DataStatistics.getInstance().track("\$AppViewScreen", JsonObject().apply {
            addProperty("\$title", "知识点目录列表-右侧侧边栏")
        })
    }

    fun clearPointListData() {
        // Emits an empty list, which the observer draws as an empty list with the title visible.
        viewModel.popPointList.setData(emptyList())
    }

    fun hide() {
        this.dismiss()
    }
}
