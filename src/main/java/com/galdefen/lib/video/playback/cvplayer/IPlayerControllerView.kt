/*
 * Callbacks that a player controller view receives: video points with duration, doc or video mode,
 * progress, buffering percent, video size, toasts and playback state.
 */
package com.galdefen.lib.video.playback.cvplayer

import com.galdefen.lib.video.playback.VideoDocType
import com.galdefen.lib.video.videoPoint.VideoPointList

interface IPlayerControllerView {
    fun onShowVideoPoints(points: List<VideoPointList.Point>, duration: Long)
    fun onDocVideoModeChange(docType: VideoDocType)
    fun onShowDuration(duration: Long)
    fun onShowVideoInfo(playItem: PlayItem)
    fun onShowToast(message:String)
    fun onPlayProgressUpdate(position: Long)
    fun onBufferingUpdate(percent:Int)
    fun onShowPlayingState(playingState:PlayViewState)
    fun onVideoSizeChange(width:Int,height:Int)

    /**
     * A closed set of states for onShowPlayingState, so a when over it can be exhaustive; only
     * Error carries data, a message and an error code.
     */
    sealed class PlayViewState{
        object Buffing: PlayViewState()
        object Playing: PlayViewState()
        object Pause: PlayViewState()
        class Error(val message:String,val errorCode:Int): PlayViewState()
        object Complete: PlayViewState()
    }
}
