/*
 * Shows handout PDFs as a scrolling list of page images. It observes the activity-scoped
 * PdfViewModel, and each non-empty list of descriptions builds a fresh PdfLoader, closing the
 * previous one. The loader's loadState drives the progress and error views. Its documents are
 * flattened into images for PdfImageAdapter. Loading starts in initView if the fragment is already
 * resumed, otherwise in onResume, and isLoading tracks which of the two has done it. EventBus
 * NotifyRecycler events scroll and refresh the list between onCreate and onDestroy.
 */
package com.galdefen.lib.video.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.R
import com.galdefen.lib.video.databinding.VideoFragmentHandoutBinding
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandoutFragment : Fragment() {
    private var job: Job? = null
    private lateinit var binding: VideoFragmentHandoutBinding
    private lateinit var pdfViewModel: PdfViewModel
    /**
     * Records whether loadDocuments has run on the current loader. It is reset to false whenever a
     * new loader is built.
     */
    private var isLoading: Boolean = false
    private var pdfLoader: PdfLoader? = null

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun notifyRecyclerState(index: NotifyRecycler) {
        // Scrolls to the event's position, then redraws every item.
        binding.recycler.layoutManager?.scrollToPosition(index.position)
        binding.recycler.adapter?.notifyDataSetChanged()
    }


    companion object {
        private const val LOG_TAG = "pdf资料"

        @JvmStatic
        fun newInstance(): HandoutFragment {
            return HandoutFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Getting the ViewModel from the activity means this fragment shares one PdfViewModel
        // instance with anything else in the same activity.
        pdfViewModel = ViewModelProvider(requireActivity()).get(PdfViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoFragmentHandoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfViewModel.pdfDescList.observe(viewLifecycleOwner) {
            // Null or empty lists are ignored, so the previous loader and views stay as they were.
            if (it != null && it.isNotEmpty()) {
                initView(it)
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    private fun initView(pdfDescList: List<PdfDesc>) {
        // The old loader is closed before it is replaced, so only the newest one keeps working.
        pdfLoader?.close()
        val loader = PdfLoader(requireContext(), pdfDescList)
        loader.loadState.observe(viewLifecycleOwner) {
            if (it != null) {
                renderPageState(it)
            }
        }
        loader.documents.observe(viewLifecycleOwner) {
            val data = mutableListOf<PdfDocument.Image>()
            // Images are concatenated in document order. For example, documents with 3 and 2 pages
            // give 5 entries, with the first document's pages first.
            for (document in it) {
                data += document.images
            }
            binding.stateFrame.isVisible = data.isNotEmpty()
            initRecycler(ArrayList(data))
        }
        binding.errorBtn.setOnClickListener {
            // Retries on the loader created in this call.
            loader.retry()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        pdfLoader = loader
        isLoading = false
        // If the fragment is not resumed yet, onResume starts the load instead.
        if (isResumed) {
            loader.loadDocuments()
            isLoading = true
        }
    }

    private fun renderPageState(state: LoadState) {
        // Error shows only the error content. Downloading and Processing show the progress group.
        // Ready hides both and clears the text.
        binding.errorContent.isVisible = state is LoadState.Error
        binding.progressGroup.isVisible = state is LoadState.Downloading || state is LoadState.Processing
        val message: String? = when (state) {
            is LoadState.Downloading -> {
                // Downloading uses a determinate bar and falls back to a default message when none
                // is given.
                binding.progressBar.isIndeterminate = false
                binding.progressBar.progress = state.progress
                state.message ?: "努力加载中..."
            }
            is LoadState.Error -> state.message
            is LoadState.Processing -> {
                // Processing has no percentage, so the bar becomes indeterminate.
                binding.progressBar.isIndeterminate = true
                state.message
            }
            is LoadState.Ready -> null
        }
        binding.progressTv.text = message
    }

    override fun onResume() {
        super.onResume()
        // Starts loading at most once per loader, and only once a loader exists. Later
        // resumes skip it.
        if (!isLoading) {
            pdfLoader?.loadDocuments()
            isLoading = pdfLoader != null
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun initRecycler(pdfDesc: ArrayList<PdfDocument.Image>) {
        // The activity's content root is used as the container, so the photo view covers the whole
        // screen.
        val content = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        val adapter = PdfImageAdapter(pdfDesc) { position ->
            val ft = this.requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.video_photo_enter_anim,
                    R.anim.video_photo_out_anim)
            val videoDetailFragment = content.id
            // The photo fragment gets the full image list and the tapped position.
            // commitAllowingStateLoss lets this commit happen even after state is saved.
            ft.add(videoDetailFragment, PhotoImageFragment.newInstance(pdfDesc, position), "photoFragment")
                .commitAllowingStateLoss()
        }
        binding.recycler.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is closed here, in onDestroy, and not when the view is destroyed.
        pdfLoader?.close()
        EventBus.getDefault().unregister(this)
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
