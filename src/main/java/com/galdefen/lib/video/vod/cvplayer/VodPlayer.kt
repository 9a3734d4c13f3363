/*
 * Assembles a video-on-demand player from its parts: a Builder fills in defaults for the
 * play-record store, the message converter and the media source factory, and the constructor then
 * wires the components together through Android Handlers. Playback commands go to
 * PlayerViewActionGenerator, which is built on the EventDispatcher's handler, and the
 * PlayerStateStore registered with that dispatcher is given three main-looper Handlers. Those
 * Handlers deliver to the media controller, the view manager and the listener registry. stop and
 * destroy empty every one of these queues. A non-empty list must be set with setPlayerList before
 * play can start anything.
 */
package com.galdefen.lib.video.vod.cvplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.galdefen.lib.video.VideoOkHttpClientFactory
import com.galdefen.lib.video.vod.cvplayer.entity.CVPlayInfo
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord
import com.galdefen.lib.video.PlayerToastUtil
import okhttp3.OkHttpClient

class VodPlayer private constructor(builder: Builder) {
    private val context: Context
    private val mCVPlayerViewManager: CVPlayerViewManager
    var mMediaPlayerController: VodMediaPlayer
    private val mDeviceMonitor: CVDeviceMonitor
    private val mEventDispatcher: EventDispatcher
    private val playerContext: PlayerContext
    private val mPlayerListenerInfo: PlayerListenerInfo
    private val playerEventReceiver: Handler
    private val playerListenerEventReceiver: Handler
    private val playerViewEventReceiver: Handler
    private val mPlayerStateStore: PlayerStateStore
    private val mPlayerViewActionGenerator: PlayerViewActionGenerator

    class Builder(internal val context: Context) {
        internal var messageConvert: PlayerMessageConvert? = null
        internal var mediaSourceFactory: MediaSourceFactory? = null
        internal var videoRecordDao: VideoRecordDao? = null
        internal var cvPlayStrategy: CvPlayStrategy? = null
        fun setVideoRecordDao(videoRecordDao: VideoRecordDao?): Builder {
            this.videoRecordDao = videoRecordDao
            return this
        }

        fun setCvPlayStrategy(playStrategy: CvPlayStrategy): Builder {
            cvPlayStrategy = playStrategy
            return this
        }

        fun setMessageConvert(messageConvert: PlayerMessageConvert): Builder {
            this.messageConvert = messageConvert
            return this
        }

        fun setMediaSourceFactory(mediaSourceFactory: MediaSourceFactory?): Builder {
            this.mediaSourceFactory = mediaSourceFactory
            return this
        }

        /**
         * Each dependency left unset gets a default here. The record store finds no record and
         * reports every update as successful, the converter is built on the context, and the media
         * source factory reads through an OkHttp data source wrapped in DefaultDataSourceFactory.
         * cvPlayStrategy is not defaulted here; the constructor falls back to
         * CvPlayStrategy.DEFAULT.
         */
        fun build(): VodPlayer {
            if (videoRecordDao == null) {
                videoRecordDao = object : VideoRecordDao {
                    override fun queryPlayRecord(icvPlayerInfo: ICVPlayId): ICVPlayRecord? {
                        return null
                    }

                    override fun updatePlayRecord(playRecord: ICVPlayRecord): Boolean {
                        return true
                    }
                }
            }
            if (messageConvert == null) {
                messageConvert = DefaultPlayerMessageConvert(context)
            }
            if (mediaSourceFactory == null) {
                mediaSourceFactory = DefaultMediaSourceFactory(
                    DefaultDataSourceFactory(
                        context.applicationContext,
                        OkHttpDataSourceFactory(
                            VideoOkHttpClientFactory.getOkHttpClient(context),
                            null
                        )
                    )
                )
            }
            return VodPlayer(this)
        }

        /**
         * 失效了,不建议使用全局的OkhttpClient,业务走不通
         */
        @Deprecated("失效了,不建议使用全局的OkhttpClient,业务走不通")
        fun setOkHttpClient(okHttpClient: OkHttpClient?): Builder {
            return this
        }
    }

    fun setVideoView(iPlayerView: IPlayerView?) {
        playerContext.setPlayerView(iPlayerView)
    }

    fun addPlayerEventListener(listener: PlayerListenerInfo.OnPlayerEventListener?): VodPlayer {
        mPlayerListenerInfo.addPlayerEventListener(listener)
        return this
    }

    fun removePlayerEventListener(listener: PlayerListenerInfo.OnPlayerEventListener?): VodPlayer {
        mPlayerListenerInfo.removePlayerEventListener(listener)
        return this
    }

    fun addOnPlayInfoChangeListener(listener: PlayerListenerInfo.OnPlayInfoChangeListener?): VodPlayer {
        // Unlike the player-event and progress methods, this one applies !! to the listener, so
        // passing null throws NullPointerException.
        mPlayerListenerInfo.addOnPlayInfoChangeListener(listener!!)
        return this
    }

    fun removeOnPlayInfoChangeListener(listener: PlayerListenerInfo.OnPlayInfoChangeListener?): VodPlayer {
        mPlayerListenerInfo.removeOnPlayInfoChangeListener(listener!!)
        return this
    }

    fun addOnVideoProgressListener2(listener: PlayerListenerInfo.OnPlayerProgressListener2?): VodPlayer {
        mPlayerListenerInfo.addOnVideoProgressListener2(listener)
        return this
    }

    fun removeOnVideoProgressListener2(listener: PlayerListenerInfo.OnPlayerProgressListener2?): VodPlayer {
        mPlayerListenerInfo.removeVideoProgressListener(listener)
        return this
    }

    fun setPlayerList(cvPlayerInfos: List<ICVPlayId?>?) {
        // A null or empty list only shows a toast, and the stored list stays as it was.
        if (cvPlayerInfos == null || cvPlayerInfos.isEmpty()) {
            PlayerToastUtil.showToast(context, "播放列表不能为空")
            return
        }
        // Both sides are compared through CVPlayList equality. An equal list leaves current
        // playback running, while a different one stops playback first so that queued messages for
        // the old list are dropped before it is replaced.
        if (CVPlayList(cvPlayerInfos) != mPlayerStateStore.getPlayerList()) {
            stop()
            mPlayerStateStore.setPlayerList(CVPlayList(cvPlayerInfos))
        }
    }

    val playerList
        get() = mPlayerStateStore.getPlayerList()

    /**
     * Returns the item at the list's current index. When there is no list, or the index is -1 or
     * lower, it returns a placeholder PlayItem with empty ids, position 0 and false, so callers
     * never receive null.
     */
    val playingLesson: PlayItem
        get() {
            val playerList = mPlayerStateStore.getPlayerList()
            var playItem: PlayItem? = null
            if (playerList != null) {
                if (playerList.getCurrentIndex() > -1) {
                    playItem = playerList.getPlayItems()
                        .get(playerList.getCurrentIndex())
                } else {
                    playItem = PlayItem(CVPlayInfo("", "", ""), 0, false)
                }
                if (playItem != null) {
                    return playItem
                }
            }
            playItem = PlayItem(CVPlayInfo("", "", ""), 0, false)
            return playItem
        }

    @JvmOverloads
    fun play(
        index: Int,
        resetPosition: Boolean = false,
        playStrategy: CvPlayStrategy = CvPlayStrategy.DEFAULT
    ) {
        val playerList = mPlayerStateStore.getPlayerList()
        if (playerList == null || playerList.getCount() == 0) {
            PlayerToastUtil.showToast(context, "播放列表为空")
            return
        }
        // Valid indexes are 0 to count - 1. With 3 items, index 3 or -1 only shows the
        // out-of-range toast and plays nothing.
        if (index <= -1 || index > playerList.getCount() - 1) {
            PlayerToastUtil.showToast(context, "播放索引越界")
        } else {
            // The strategy can veto the item, and then nothing stops. Otherwise stop runs first,
            // so the pending messages of the previous item are cleared before the new play action
            // is queued.
            if (playStrategy.couldStartPlay(playerList.getPlayItem(index) as ICVPlayId)) {
                stop()
                mPlayerViewActionGenerator.play(index, resetPosition)
            }
        }
    }

    fun stop() {
        mMediaPlayerController.stop()
        //清空消息
        mEventDispatcher.eventHandler.removeCallbacksAndMessages(null)
        playerEventReceiver.removeCallbacksAndMessages(null)
        playerListenerEventReceiver.removeCallbacksAndMessages(null)
        playerViewEventReceiver.removeCallbacksAndMessages(null)
    }

    fun pause() {
        mPlayerViewActionGenerator.pause()
    }

    /**
     * startSeek receives the current playback position from the controller, and seek then receives
     * the target time.
     */
    fun seek(time: Long) {
        mPlayerViewActionGenerator.startSeek(position)
        mPlayerViewActionGenerator.seek(time)
    }

    val position: Long
        get() = mMediaPlayerController.getPosition()

    val duration: Int
        get() = mMediaPlayerController.getDuration()

    fun resume() {
        mPlayerViewActionGenerator.resume()
    }

    val playerViewModel: IPlayerView?
        get() = mCVPlayerViewManager.getPlayerViewModel()

    /**
     * The state store, the media controller and the device monitor are torn down first. Any
     * messages still queued on the three receivers are then discarded, and the dispatcher is
     * destroyed last.
     */
    fun destroy() {
        mPlayerStateStore.destroy()
        mMediaPlayerController.destroy()
        mDeviceMonitor.destroy()
        playerEventReceiver.removeCallbacksAndMessages(null)
        playerListenerEventReceiver.removeCallbacksAndMessages(null)
        playerViewEventReceiver.removeCallbacksAndMessages(null)
        mEventDispatcher.onDestroy()
    }

    companion object {
        private const val TAG = "VodPlayer"
    }

    init {
        // The application context is kept rather than the caller's context, so the player does not
        // hold on to an Activity.
        context = builder.context.applicationContext
        mPlayerListenerInfo = PlayerListenerInfo()
        mEventDispatcher = EventDispatcher()
        mCVPlayerViewManager = CVPlayerViewManager(context)
        mMediaPlayerController = VodMediaPlayer(
            context,
            mCVPlayerViewManager,
            mEventDispatcher.eventHandler,
            builder.messageConvert
        )
        // Each Handler runs its callback on the main looper. The controller, view manager and
        // listener registry therefore have to exist before these lines, and the handlers have to
        // exist before the state store that receives them.
        playerEventReceiver = Handler(Looper.getMainLooper(), mMediaPlayerController)
        playerViewEventReceiver = Handler(Looper.getMainLooper(), mCVPlayerViewManager)
        playerListenerEventReceiver = Handler(Looper.getMainLooper(), mPlayerListenerInfo)
        mPlayerStateStore = PlayerStateStore(
            context,
            builder.videoRecordDao,
            builder.mediaSourceFactory,
            playerEventReceiver,
            playerViewEventReceiver,
            playerListenerEventReceiver,
            builder.cvPlayStrategy ?: CvPlayStrategy.DEFAULT
        )
        // The store is registered with the dispatcher only after it has been built with all three
        // receivers. Only then do the action generator and device monitor, which post to the same
        // eventHandler, get created.
        mEventDispatcher.registerEventStore(mPlayerStateStore)
        mPlayerViewActionGenerator =
            PlayerViewActionGenerator(mEventDispatcher.eventHandler)
        mDeviceMonitor = CVDeviceMonitor(context, mEventDispatcher.eventHandler)
        playerContext = PlayerContext(
            mCVPlayerViewManager,
            mPlayerViewActionGenerator,
            mPlayerStateStore,
            mMediaPlayerController
        )
    }
}
