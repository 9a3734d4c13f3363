/*
 * Builds the playback pipeline and acts as the public entry point for setting the list, playing,
 * stopping and destroying. The media player, device monitor and view model all send events to the
 * EventDispatcher's handler. PlayerStateStore is registered with that dispatcher and holds three
 * main-looper Handlers, backed by the media player, the view manager and the listener registry.
 * stop and destroy clear these queues so stale events are not delivered.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;
import com.galdefen.lib.video.PlayerToastUtil;
import com.galdefen.lib.video.playback.PlayerViewModel;
import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.bokecc.BokeccDocView;
import com.galdefen.lib.video.playback.cvplayer.entity.CVPlayInfo;
import com.galdefen.lib.video.view.SurfaceViewWrapper;

import java.util.List;

import okhttp3.OkHttpClient;

public final class PlayBackPlayer {
    private static final String TAG = "PlayBackPlayer";

    /**
     * Main-looper Handlers whose callbacks are the media player, view manager and listener
     * registry, so their messages are processed on the UI thread.
     */
    private final Handler playerEventReceiver;
    private final Handler playerViewEventReceiver;
    private final Handler playerListenerEventReceiver;
    private final CVPlayerViewManager mCVPlayerViewManager;
    private final PlayerStateStore mPlayerStateStore;
    private final PlayerListenerInfo mPlayerListenerInfo = new PlayerListenerInfo();
    private final PlaybackMediaPlayer playbackMediaPlayer;
    private final EventDispatcher mEventDispatcher;
    private final CVDeviceMonitor mDeviceMonitor;


    private final Context context;
    private final PlayerViewModel playerViewModel;


    public PlayBackPlayer(
            Context context,
            DataSource.Factory dataSourceFactory,
            OkHttpClient okHttpClient,
            VideoRecordDao videoRecordDao,
            SurfaceViewWrapper surfaceViewWrapper,
            BokeccDocView bokeCCDocView,
            IDanmuView danmuView,
            PlayerViewModel playerViewModel) {
        this.context = context;
        this.playerViewModel = playerViewModel;
        mEventDispatcher = new EventDispatcher();
        mCVPlayerViewManager = new CVPlayerViewManager(playerViewModel);
        // The media player gets the dispatcher's handler to report its events. It must exist
        // before playerEventReceiver wraps it as a callback.
        playbackMediaPlayer = new PlaybackMediaPlayer(context, surfaceViewWrapper, bokeCCDocView, danmuView, dataSourceFactory, okHttpClient, mEventDispatcher.getEventHandler());
        playerEventReceiver = new Handler(Looper.getMainLooper(), playbackMediaPlayer);
        playerViewEventReceiver = new Handler(Looper.getMainLooper(), mCVPlayerViewManager);
        playerListenerEventReceiver = new Handler(Looper.getMainLooper(), mPlayerListenerInfo);
        // The state store needs all three receivers, so it is created after them and only then
        // registered with the dispatcher.
        mPlayerStateStore = new PlayerStateStore(context, videoRecordDao, playerEventReceiver, playerViewEventReceiver, playerListenerEventReceiver);
        mEventDispatcher.registerEventStore(mPlayerStateStore);
        mDeviceMonitor = new CVDeviceMonitor(context, mEventDispatcher.getEventHandler());
        // The view model sends user actions through the same dispatcher handler.
        playerViewModel.setEventHandler(mEventDispatcher.getEventHandler());
    }

    //===========================================添加或移除事件监听器===============================================
    public PlayBackPlayer addPlayerEventListener(PlayerListenerInfo.OnPlayerEventListener listener) {
        mPlayerListenerInfo.addPlayerEventListener(listener);
        return this;
    }

    public PlayBackPlayer removePlayerEventListener(PlayerListenerInfo.OnPlayerEventListener listener) {
        mPlayerListenerInfo.removePlayerEventListener(listener);
        return this;
    }

    public PlayBackPlayer addOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener listener) {
        mPlayerListenerInfo.addOnPlayInfoChangeListener(listener);
        return this;
    }

    public PlayBackPlayer removeOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener listener) {
        mPlayerListenerInfo.removeOnPlayInfoChangeListener(listener);
        return this;
    }

    public PlayBackPlayer addOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 listener) {
        mPlayerListenerInfo.addOnVideoProgressListener2(listener);
        return this;
    }

    public PlayBackPlayer removeOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 listener) {
        mPlayerListenerInfo.removeVideoProgressListener(listener);
        return this;
    }
    //===========================================添加或移除事件监听器===============================================


    public void setPlayerList(List<CVPlayInfo> list) {
        if (list == null || list.isEmpty()) {
            PlayerToastUtil.showToast(context, "播放列表不能为空");
            return;
        }
        // A list equal to the current one is ignored, and playback continues. A different list
        // stops playback first, replaces the list and shows item 0's info; this method does not
        // call play.
        if (!new CVPlayList(list).equals(mPlayerStateStore.getPlayerList())) {
            stop();
            mPlayerStateStore.setPlayerList(new CVPlayList(list));
            playerViewModel.setShowVideoInfo(mPlayerStateStore.getPlayerList().getPlayItem(0));
        }
    }

    /**
     * 准备播放
     *
     * @param index 要播放第几个
     */
    public void play(int index) {
        // Same as play(index, false).
        play(index, false);
    }


    /**
     * 准备播放
     *
     * @param index 要播放第几个
     */
    public void play(int index, boolean isCompulsion) {
        CVPlayList playerList = mPlayerStateStore.getPlayerList();
        if (playerList == null || playerList.getCount() == 0) {
            PlayerToastUtil.showToast(context, "播放列表为空");
            return;
        }
        // The valid range is 0 to count - 1. For a list of 3, indexes 0, 1 and 2 pass, while -1 or
        // 3 only show a toast.
        if (index <= -1 || index > playerList.getCount() - 1) {
            PlayerToastUtil.showToast(context, "播放索引越界");
            return;
        }
        // Picking the current index only shows a toast and does not restart. Otherwise playback
        // stops and the view model starts the new index, with isCompulsion passed through.
        if (index == playerList.getCurrentIndex()) {
            PlayerToastUtil.showToast(context, context.getString(R.string.cv_current_video_is_playing));
        } else {
            stop();
            playerViewModel.play(index, isCompulsion);
        }
    }


    /**
     * 停止播放并移除所有事件
     */
    public void stop() {
        playbackMediaPlayer.stop();
        // The media player stops first. Then every pending message and callback is removed from
        // the dispatcher and the three receivers (a null token matches all), so no event still
        // queued from the old item is handled afterwards.
        this.mEventDispatcher.getEventHandler().removeCallbacksAndMessages(null);
        //播放器事件接收器消息队列
        this.playerEventReceiver.removeCallbacksAndMessages(null);
        //播放监听器
        this.playerListenerEventReceiver.removeCallbacksAndMessages(null);
        //播放界面事件接收器
        this.playerViewEventReceiver.removeCallbacksAndMessages(null);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The queues are cleared after the store, media player and device monitor are released, so
        // any message they post while shutting down is dropped too. The dispatcher is destroyed
        // last.
        mPlayerStateStore.destroy();
        playbackMediaPlayer.destroy();
        mDeviceMonitor.destroy();
        this.playerEventReceiver.removeCallbacksAndMessages(null);
        this.playerListenerEventReceiver.removeCallbacksAndMessages(null);
        this.playerViewEventReceiver.removeCallbacksAndMessages(null);
        mEventDispatcher.onDestroy();
    }

}
