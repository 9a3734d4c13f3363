/*
 * Base fragment for playback screens that binds to the host activity's shared playback and player
 * view models and keeps viewRatios in step with them. onAttach captures the host as PlaybackPage,
 * onCreate fetches the view models, and onActivityCreated wires viewRatios to the video size and
 * document type. That order must hold, because the view models have to be set before they are
 * read. Subclasses render chat messages and questions, while lifecycle and visibility callbacks
 * are forwarded to Sensors Data tracking.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.livechat.BaseQuestionItem

abstract class PlaybackFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    protected lateinit var playbackViewModel: PlaybackViewModel

    protected lateinit var playerViewModel: PlayerViewModel

    protected lateinit var playbackPage: PlaybackPage

    protected val viewRatios: MediatorLiveData<ViewRatios> =
        MediatorLiveData<ViewRatios>().apply {
            value = ViewRatios(1.7777778f, 1.7777778f, false)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PlaybackPage, otherwise this cast throws
        // ClassCastException during attach.
        playbackPage = requireActivity() as PlaybackPage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets every fragment of the same activity share one instance of
        // each view model.
        playbackViewModel =
            ViewModelProvider(requireActivity()).get(PlaybackViewModel::class.java)
        playerViewModel = ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configContainerRatio()
    }

    private fun configContainerRatio() {
        // Removing first keeps repeated calls from adding the same source twice, which
        // MediatorLiveData rejects with an exception when the observer differs.
        viewRatios.removeSource(playerViewModel.videoSize)
        viewRatios.addSource(playerViewModel.videoSize) {
            val width: Float
            val height: Float
            try {
                width = it.first.toFloat()
                height = it.second.toFloat()
            } catch (exception: Exception) {
                // A size that fails to convert leaves the current ratios untouched.
                return@addSource
            }
            val videoRatio = width / height
            // For example, 1280 by 720 gives 1.7777778, which equals the initial value, so no
            // update is posted.
            if (viewRatios.value?.videoRatio == videoRatio) {
                return@addSource
            }
            // The existing object is mutated and reassigned so that observers are notified, and a
            // null value stays null.
            viewRatios.value = viewRatios.value?.apply {
                this.videoRatio = videoRatio
            }
        }
        viewRatios.removeSource(playbackViewModel.videoDocTypeLiveData)
        viewRatios.addSource(playbackViewModel.videoDocTypeLiveData) { it ->
            viewRatios.value = viewRatios.value?.apply {
                // Only the VIDEO_LARGE_DOC_OFF and VIDEO_LARGE_DOC_SMALL doc types mark the video
                // as large.
                this.videoLarge =
                    it == VideoDocType.VIDEO_LARGE_DOC_OFF ||
                            it == VideoDocType.VIDEO_LARGE_DOC_SMALL

            }
        }
    }

    /**
     * 清空所有消息
     */
    abstract fun onClearAllMessages()

    ///  弹幕
    abstract fun onRenderDanmu(liveChatList: List<LiveMessageItem>)

    /// 问题
    abstract fun onRenderQuestion(liveQuestionList: List<BaseQuestionItem>)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
