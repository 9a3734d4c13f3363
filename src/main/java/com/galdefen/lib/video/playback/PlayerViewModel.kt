/*
 * Holds the player screen's state as LiveData that the player fills through the set* methods, and
 * forwards each value to an IPlayerControllerView registered with addPlayerControllerView. User
 * actions such as play button, double click, seek and speed go the other way: they become Messages
 * sent to eventHandler under PlayerViewActionType codes, so they do nothing until a Handler is
 * assigned. Video points and duration are merged into one PointInfo, so the view always receives
 * both together. docType and chatStateLiveData carry the layout and danmu modes, which the
 * perform* and toggle* methods cycle through. docType must be assigned before
 * addPlayerControllerView, or its observer is never attached.
 */
package com.galdefen.lib.video.playback

import android.app.Application
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galdefen.lib.video.MergedVideoPointLiveData
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.playback.cvplayer.IPlayerControllerView
import com.galdefen.lib.video.playback.cvplayer.IPlayerControllerView.PlayViewState
import com.galdefen.lib.video.playback.cvplayer.PlayItem
import com.galdefen.lib.video.videoPoint.VideoPointList

class PlayerViewModel(
    application: Application
) : AndroidViewModel(application) {


    /**
     * 视频或者辅助文档的布局形式
     */
    var docType: MutableLiveData<VideoDocType>? = null

    // 页面的相关事件
    var eventHandler: Handler? = null

    /** 视频信息 */
    val playItem: MutableLiveData<PlayItem> = MutableLiveData<PlayItem>()

    /** 视频播放状态 */
    val playerViewState: MutableLiveData<PlayViewState> = MutableLiveData<PlayViewState>()

    /** 视频时长(毫秒) */
    val duration: MutableLiveData<Long> = MutableLiveData<Long>()

    /** 播放当前位置（毫秒） */
    val position: MutableLiveData<Long> = MutableLiveData<Long>()

    /** 缓冲进度 */
    val bufferPercent: MutableLiveData<Int> = MutableLiveData<Int>()

    /** 显示提示信息 */
    val toastMessage: MutableLiveData<String> = MutableLiveData<String>()

    /** 视频画面大小 */
    val videoSize: MutableLiveData<Pair<Int, Int>> = MutableLiveData<Pair<Int, Int>>()

    /** 关键点 */
    val mergedVideoPointLiveData = MergedVideoPointLiveData()

    /**
     * Starts non-null, and the same instance is mutated in place and then re-set, so observers see
     * each change without the object being replaced.
     */
    private val pointInfo: MutableLiveData<PointInfo> = MutableLiveData(PointInfo())

    init {
        mergedVideoPointLiveData.observeForever {
            // A null point list becomes an empty list, so the view never receives null points.
            pointInfo.value?.points = it ?: emptyList()
            // LiveData dispatches on every setValue, even when the same instance is set again, so
            // this self-assignment is what notifies observers.
            pointInfo.value = pointInfo.value
        }
        duration.observeForever {
            pointInfo.value?.videoDuration = it
            pointInfo.value = pointInfo.value
        }
    }

    /**
     * Every observer is bound to lifecycleOwner and stops when the owner is destroyed. LiveData
     * also delivers each current value on registration, so a view added late still shows the
     * latest state.
     */
    fun addPlayerControllerView(lifecycleOwner: LifecycleOwner, controllerView: IPlayerControllerView) {
        playItem.observe(lifecycleOwner, Observer {
            controllerView.onShowVideoInfo(it)
        })

        playerViewState.observe(lifecycleOwner, Observer {
            controllerView.onShowPlayingState(it)
        })

        duration.observe(lifecycleOwner, Observer {
            controllerView.onShowDuration(it)
        })

        position.observe(lifecycleOwner, Observer {
            controllerView.onPlayProgressUpdate(it)
        })

        bufferPercent.observe(lifecycleOwner, Observer {
            controllerView.onBufferingUpdate(it)
        })

        toastMessage.observe(lifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                controllerView.onShowToast(it)
                // Clearing the message consumes it, so a re-registered observer will not show it
                // again. The resulting empty value is delivered too, but the isNullOrEmpty check
                // filters it out.
                toastMessage.value = ""
            }
        })

        videoSize.observe(lifecycleOwner, Observer {
            controllerView.onVideoSizeChange(it.first, it.second)
        })

        // If docType is still null here, no layout observer is attached for this view.
        docType?.observe(lifecycleOwner, Observer {
            controllerView.onDocVideoModeChange(it)
        })

        pointInfo.observe(lifecycleOwner, Observer {
            controllerView.onShowVideoPoints(it.points, it.videoDuration)
        })
    }

    fun setShowVideoInfo(playItem: PlayItem) {
        this.playItem.value = playItem
    }

    fun setShowDuration(duration: Long) {
        // Repeated equal durations are dropped, so pointInfo and the view are not re-notified. For
        // example, setting 60000 twice dispatches only once.
        if (this.duration.value != duration) {
            this.duration.value = duration
        }
    }

    fun setShowPlayingState(playingState: PlayViewState) {
        this.playerViewState.value = playingState
    }

    fun setShowToast(message: String) {
        this.toastMessage.value = message
    }

    fun setPlayProgressUpdate(position: Long) {
        this.position.value = position
    }

    fun setBufferingUpdate(percent: Int) {
        this.bufferPercent.value = percent
    }

    fun setVideoSizeChange(width: Int, height: Int) {
        this.videoSize.value = width to height
    }

    /**
     * 弹幕配置
     */
    enum class ChatState {
        /**只有老师发言*/
        ONLY_TEACHER,
        /**全部发言*/
        ALL,
        /**关闭弹幕*/
        CLOSE
    }

    /** 弹幕状态 */
    val chatStateLiveData = MutableLiveData<ChatState>(ChatState.ALL)

    /**
     * Both ONLY_TEACHER and ALL close the danmu, and CLOSE reopens it as ALL. postValue applies
     * the change asynchronously on the main thread.
     */
    fun toggleDanmuOpen() {
        when (chatStateLiveData.value) {
            ChatState.CLOSE -> {
                chatStateLiveData.postValue(ChatState.ALL)
            }
            ChatState.ALL -> {
                chatStateLiveData.postValue(ChatState.CLOSE)
            }
            ChatState.ONLY_TEACHER -> {
                chatStateLiveData.postValue(ChatState.CLOSE)
            }
            null -> {
            }
        }
    }

    /**
     * Switches between ALL and ONLY_TEACHER. While the danmu is CLOSE or null, this does nothing.
     */
    fun toggleDanmuOnlyTeacher() {
        when (chatStateLiveData.value) {
            ChatState.ALL -> {
                chatStateLiveData.postValue(ChatState.ONLY_TEACHER)
            }
            ChatState.ONLY_TEACHER -> {
                chatStateLiveData.postValue(ChatState.ALL)
            }
            else -> {

            }
        }
    }

    fun performDoubleClick() {
        // Only the Playing state pauses and shows a toast. Every other state, including Buffing,
        // Pause and Complete, sends RESUME.
        if (playerViewState.value == PlayViewState.Playing) {
            pause()
            PlayerToastUtil.showToast(getApplication(), "已暂停")
        } else {
            resume()
        }
    }

    fun performPlayButtonClick() {
        // Buffing pauses just like Playing. Error restarts keeping the current position, while
        // Complete restarts from the start. A null or other state is ignored.
        when (playerViewState.value) {
            PlayViewState.Buffing -> {
                pause()
            }
            PlayViewState.Playing -> {
                pause()
            }
            PlayViewState.Pause -> {
                resume()
            }
            is PlayViewState.Error -> {
                restart(false)
            }
            PlayViewState.Complete -> {
                restart(true)
            }
            else -> {
            }
        }
    }

    /**
     * DOC_LARGE_VIDEO_OFF changes to DOC_LARGE_VIDEO_SMALL, and the two VIDEO_LARGE values swap.
     * Any other value, including DOC_LARGE_VIDEO_SMALL or null, falls back to DOC_LARGE_VIDEO_OFF.
     * This uses setValue, so it must run on the main thread.
     */
    fun performSwitchVideoButtonClick() {
        docType?.apply {
            when (value) {
                VideoDocType.DOC_LARGE_VIDEO_OFF -> {
                    value = VideoDocType.DOC_LARGE_VIDEO_SMALL
                }
                VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                    value = VideoDocType.VIDEO_LARGE_DOC_OFF
                }
                VideoDocType.VIDEO_LARGE_DOC_OFF -> {
                    value = VideoDocType.VIDEO_LARGE_DOC_SMALL
                }
                else -> {
                    value = VideoDocType.DOC_LARGE_VIDEO_OFF
                }
            }
        }
    }

    fun performCloseSmallWindow() {
        docType?.apply {
            // Only VIDEO_LARGE_DOC_SMALL keeps the video large. Every other value ends as
            // DOC_LARGE_VIDEO_OFF.
            when (value) {
                VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                    value = VideoDocType.VIDEO_LARGE_DOC_OFF
                }
                else -> {
                    value = VideoDocType.DOC_LARGE_VIDEO_OFF
                }
            }
        }
    }

    fun toggleSmallWindowVisible() {
        docType?.apply {
            // Flips small-window visibility within each layout. Any value not listed,
            // DOC_LARGE_VIDEO_OFF or null, becomes DOC_LARGE_VIDEO_SMALL.
            when (value) {
                VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                    value = VideoDocType.VIDEO_LARGE_DOC_OFF
                }
                VideoDocType.VIDEO_LARGE_DOC_OFF -> {
                    value = VideoDocType.VIDEO_LARGE_DOC_SMALL
                }
                VideoDocType.DOC_LARGE_VIDEO_SMALL -> {
                    value = VideoDocType.DOC_LARGE_VIDEO_OFF
                }
                else -> {
                    value = VideoDocType.DOC_LARGE_VIDEO_SMALL
                }
            }
        }
    }

    /***
     * 重启
     * @param resetPosition 是否重置播放进度
     */
    fun restart(resetPosition: Boolean) {
        // The Boolean travels as Message.obj, under what = RESTART.
        eventHandler?.obtainMessage(PlayerViewActionType.RESTART, resetPosition)?.sendToTarget()
    }

    /**
     * 播放
     * @param index 播放序号
     * @param resetPosition 是否重置播放进度
     */
    fun play(index: Int, resetPosition: Boolean) {
        // The index goes in arg1, arg2 is fixed at 0, and resetPosition is carried in obj.
        eventHandler?.obtainMessage(PlayerViewActionType.PLAY, index, 0, resetPosition)
            ?.sendToTarget()
    }

    // 快进
    fun fastForward(enable: Boolean) {
        eventHandler?.obtainMessage(PlayerViewActionType.FAST_FORWARD, enable)?.sendToTarget()
    }

    /**
     * 暂停
     */
    fun pause() {
        // With eventHandler null, the safe calls make this and every other action method a silent
        // no-op.
        eventHandler?.obtainMessage(PlayerViewActionType.PAUSE)?.sendToTarget()
    }

    /**
     * 继续播放
     */
    fun resume() {
        eventHandler?.obtainMessage(PlayerViewActionType.RESUME)?.sendToTarget()
    }

    fun startSeek() {
        eventHandler?.obtainMessage(PlayerViewActionType.SEEK_START)?.sendToTarget()
    }

    /**
     * 快进到指定位置
     * @param position 快进位置 (毫秒）
     */
    fun seek(position: Long) {
        // SEEK and RESUME are queued on the same handler in this order, so the seek is handled
        // before playback resumes. The position is boxed as a Long in obj.
        eventHandler?.obtainMessage(PlayerViewActionType.SEEK, position)?.sendToTarget()
        resume()
    }

    /**
     * 设置播放速率
     * @param speed 播放速率
     */
    fun setPlaybackSpeed(speed: Float) {
        eventHandler?.obtainMessage(PlayerViewActionType.SET_PLAYBACK_SPEED, speed)?.sendToTarget()
    }

    fun onWindowFocusChange(focus: Boolean) {
        eventHandler?.obtainMessage(PlayerViewActionType.ON_WINDOW_FOCUS_CHANGE, focus)?.sendToTarget()
    }

    /**
     * The fields are var so that the single instance held by pointInfo can be updated in place.
     */
    data class PointInfo(var points: List<VideoPointList.Point> = emptyList(), var videoDuration: Long = 0L)

    /**
     *  PlayerView 事件
     */
    interface PlayerViewActionType {
        /**
         * These are the Message.what values, and the handler tells actions apart only by them, so
         * each constant must stay distinct.
         */
        companion object {
            /**播放时间或者进度*/
            const val PLAY = 0
            /**暂停*/
            const val PAUSE = 1
            /**播放*/
            const val RESUME = 2
            /**快进*/
            const val SEEK = 4
            /** 快进前调用*/
            const val SEEK_START = 9
            /**改变网络线路*/
            const val SET_NET_LINE = 6
            /**视频加速(倍速/正常)*/
            const val SET_PLAYBACK_SPEED = 7
            /**表面变化*/
            const val SURFACE_CHANGE = 8
            /**重启*/
            const val RESTART = 10
            /**启用、隐藏所有播放器的可选项*/
            const val SET_PLAYER_OPTION_ENABLE = 11
            /**窗口焦点变化*/
            const val ON_WINDOW_FOCUS_CHANGE = 12
            /**快进*/
            const val FAST_FORWARD = 15
        }
    }
}
