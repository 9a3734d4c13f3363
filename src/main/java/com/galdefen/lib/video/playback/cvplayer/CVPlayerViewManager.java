/*
 * Turns player view events into calls on the shared PlayerViewModel; the events arrive as Messages
 * on a main-looper Handler. PlayBackPlayer wraps this manager in its view-event Handler, so each
 * case runs on the UI thread in the order the messages were sent. The PlayerViewEvent codes are
 * the Message what values.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdefen.lib.video.playback.PlayerViewModel;

final class CVPlayerViewManager implements Handler.Callback {
    private final PlayerViewModel playerViewModel;

    /**
     * Senders must use these what codes. Codes with no case in handleMessage (cannot play, keep
     * screen on, cover image, render start, play-when-ready) have no effect here.
     */
    public interface PlayerViewEvent {
        //显示准备状态
        int ON_SHOW_PREPARING = 1;
        int ON_SHOW_TOAST = 2;
        // 显示播放状态
        int ON_SHOW_PLAYER_STATE_CHANGE = 3;
        int ON_SHOW_NOTICE_MOBILE_NET_PLAY = 4;
        int ON_SHOW_CANNOT_PLAY = 5;
        int ON_VIDEO_SIZE_CHANGE = 6;
        //播放进度更新
        int ON_PROGRESS_UPDATING = 7;
        //缓冲进度更新
        int ON_BUFFERING_UPDATE = 8;
        //设置屏幕常亮,取消屏幕常亮
        int ON_SET_KEEP_SCREEN_ON = 9;
        //绘制封面图
        int ON_SET_COVER_IMAGE = 10;
        //视频开始渲染
        int ON_VIDEO_START_RENDER = 11;
        int ON_PLAY_WHEN_READY_CHANGE = 12;
    }

    CVPlayerViewManager(PlayerViewModel playerViewModel) {
        this.playerViewModel = playerViewModel;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the toast event reads this bundle, under the key "message". A missing key gives an
        // empty toast text.
        Bundle data = msg.getData();
        switch (msg.what) {
            case PlayerViewEvent.ON_SHOW_PREPARING:
                PlayItem playItem = (PlayItem) msg.obj;
                playerViewModel.setShowVideoInfo(playItem);
                // A saved position is restored only when both values are positive. For example,
                // position 300 with duration 600 shows progress at that point, while a fresh item
                // at position 0 leaves the progress display untouched.
                if (playItem.getCurrentPosition() > 0 && playItem.getDuration() > 0) {
                    playerViewModel.setShowDuration(playItem.getDuration());
                    playerViewModel.setPlayProgressUpdate(playItem.getCurrentPosition());
                }
                break;
            case PlayerViewEvent.ON_SHOW_TOAST:
                playerViewModel.setShowToast(data.getString("message", ""));
                break;
            case PlayerViewEvent.ON_SHOW_PLAYER_STATE_CHANGE:
                // The instanceof check skips messages whose obj is null or of another type.
                if (msg.obj instanceof IPlayerControllerView.PlayViewState) {
                    playerViewModel.setShowPlayingState((IPlayerControllerView.PlayViewState) msg.obj);
                }
                break;
            case PlayerViewEvent.ON_VIDEO_SIZE_CHANGE:
                playerViewModel.setVideoSizeChange(msg.arg1, msg.arg2);
                break;
            case PlayerViewEvent.ON_SHOW_NOTICE_MOBILE_NET_PLAY:
                playerViewModel.setShowToast("当前非Wi-Fi网络");
                break;
            case PlayerViewEvent.ON_PROGRESS_UPDATING:
                // arg1 carries the current position and arg2 the duration.
                playerViewModel.setPlayProgressUpdate(msg.arg1);
                playerViewModel.setShowDuration(msg.arg2);
                break;
            case PlayerViewEvent.ON_BUFFERING_UPDATE:
                playerViewModel.setBufferingUpdate(msg.arg1);
                break;
            default:
        }
        // Returning true marks every message as consumed, unmatched codes included, so the
        // Handler's own handleMessage never runs for these messages.
        return true;
    }
}
