/*
 * Stores the values pushed through the IPlayerView callbacks and forwards each call to the current
 * playerView, if one is set. restoreState replays the stored values onto another view.
 * Item-related values are replayed only once a PlayItem has been shown, and the video and doc
 * outputs are replayed regardless. Toasts, video clears and attach/detach calls are forwarded but
 * not stored, so a view that is created later never receives them.
 */
package com.galdefen.lib.video.playback.cvplayer

import android.os.Bundle
import com.galdefen.lib.video.playback.cvplayer.view.CVSurfaceViewContainer

/**
 * 代理实现，代理当前正在显示的View，需要重建View的时候，
 * 通过restoreState实现状态的延续。
 */
internal class PlayerViewModel : IPlayerView {

    /**
     * Kept so restoreState can give the same outputs to a later view, even when no play item
     * exists.
     */
    var _videoOutput: IPlayerView.VideoOutput? = null
    var _docOutput: IPlayerView.DocOutput? = null


    /**
     * Set together in onShowPlayingState. restoreState replays them only when both are non-null, so
     * they are skipped if an item was shown before any playing state.
     */
    var playingState: IPlayerView.PlayingState? = null
    var playingStateExtra: Bundle? = null
    var playWhenReady: Boolean = false
    /**
     * restoreState replays this after the duration.
     */
    var position: Long = 0
    var duration: Long = 0
    var loading: Boolean = false
    var bufferPercent: Int = 0
    var videoHeight: Int = 0
    var videoWidth: Int = 0
    var playItem: PlayItem? = null
    var enableDanmu: Boolean = true
    /**
     * Stays VIDEO_OPEN until onDocVideoModeChange reports another mode.
     */
    var videoDocType: CVSurfaceViewContainer.VideoDocType = CVSurfaceViewContainer.VideoDocType.VIDEO_OPEN


    /**
     * The target of every forwarded call. While it is null, updates are only stored.
     */
    var playerView: IPlayerView? = null


    override fun onShowVideoInfo(playItem: PlayItem) {
        this.playItem = playItem
        playerView?.onShowVideoInfo(playItem)
    }

    override fun onShowPlayWhenReady(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
        playerView?.onShowPlayWhenReady(playWhenReady)
    }

    override fun onShowLoading(loading: Boolean) {
        this.loading = loading
        playerView?.onShowLoading(loading)
    }

    override fun onShowDuration(duration: Long) {
        this.duration = duration
        playerView?.onShowDuration(duration)
    }

    override fun onShowPlayingState(playingState: IPlayerView.PlayingState, extra: Bundle) {
        this.playingState = playingState
        this.playingStateExtra = extra
        playerView?.onShowPlayingState(playingState, extra)
    }

    override fun onShowToast(message: String) {
        playerView?.onShowToast(message)
    }

    override fun onPlayProgressUpdate(position: Long) {
        this.position = position
        playerView?.onPlayProgressUpdate(position)
    }

    override fun onBufferingUpdate(percent: Int) {
        this.bufferPercent = percent
        playerView?.onBufferingUpdate(percent)
    }

    override fun onVideoSizeChange(width: Int, height: Int) {
        this.videoWidth = width
        this.videoHeight = height
        playerView?.onVideoSizeChange(width, height)
    }

    /**
     * Not stored, so restoreState does not repeat a clear.
     */
    override fun onVideoClear() {
        playerView?.onVideoClear()
    }

    override fun setVideoOutput(videoOutput: IPlayerView.VideoOutput) {
        this._videoOutput = videoOutput
        playerView?.setVideoOutput(videoOutput)
    }

    override fun setDocOutput(docOutput: IPlayerView.DocOutput?) {
        this._docOutput = docOutput
        playerView?.setDocOutput(docOutput)
    }

    override fun onDocVideoModeChange(docType: CVSurfaceViewContainer.VideoDocType) {
        this.videoDocType = docType
        playerView?.onDocVideoModeChange(docType)
    }


    /**
     * Only forwarded. A view given state by restoreState is not attached by it.
     */
    override fun onAttachToPlayer(playerContext: PlayerContext) {
        playerView?.onAttachToPlayer(playerContext)
    }

    override fun onDetachFromPlayer() {
        playerView?.onDetachFromPlayer()
    }

    fun restoreState(playerView: IPlayerView) {
        // Nothing here is replayed until onShowVideoInfo has stored an item. For example,
        // onShowLoading(true) before any item is stored, but it is not replayed.
        playItem?.let {
            playerView.onShowVideoInfo(it)
            playerView.onShowPlayWhenReady(playWhenReady)
            // Skipped unless both the state and its extra Bundle are stored.
            playingState?.let { state -> playingStateExtra?.let { extra -> playerView.onShowPlayingState(state, extra) } }
            playerView.onShowLoading(loading)
            playerView.onShowDuration(duration)
            playerView.onPlayProgressUpdate(position)
            playerView.onVideoSizeChange(videoWidth, videoHeight)
            playerView.onBufferingUpdate(bufferPercent)
            playerView.onDocVideoModeChange(videoDocType)
        }

        // Outputs are replayed whether or not a play item exists.
        _videoOutput?.let {
            playerView.setVideoOutput(it)
        }
        _docOutput?.let {
            playerView.setDocOutput(it)
        }
    }

}
