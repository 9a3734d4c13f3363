/*
 * A state machine run as EventDispatcher's callback: each message is either a view action or a
 * media-player report. The store answers by updating the current PlayItem and posting to three
 * handlers, one each for the media player, the view manager and the app's listeners. play selects
 * an item, restores its saved position unless told to reset, builds its media source and announces
 * the item before asking the media player to play it. The last shown state decides whether a
 * resume restarts the item and whether a completion report is ignored.
 */
package com.galdefen.lib.video.vod.cvplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdefen.lib.video.vod.cvplayer.PlayerViewActionGenerator.PlayerViewActionType;
import com.galdefen.lib.video.vod.cvplayer.VodMediaPlayer.MediaPlayerActionType;
import com.galdefen.lib.video.vod.cvplayer.VodMediaPlayer.PlayerEvent;
import com.galdefen.lib.video.vod.cvplayer.CVPlayerViewManager.PlayerViewEvent;
import com.galdefen.lib.video.vod.cvplayer.PlayerListenerInfo.ListenerEvent;
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord;

/**
 * The player's state. It takes the view's actions (PlayerViewActionType) and the media player's reports
 * (MediaPlayerActionType), keeps the play list and where the lesson stands, and sends commands to the media player,
 * what to show to the view manager and the events to the app's listeners. A lesson starts where its record says; the
 * record is saved on pause, on an error, on completion and when the player is destroyed.
 */
public class PlayerStateStore implements Handler.Callback {
    private final Context context;
    private final VideoRecordDao videoRecordDao;
    private final MediaSourceFactory mediaSourceFactory;
    private final Handler toMediaPlayer;
    private final Handler toViewManager;
    private final Handler toListenerInfo;
    private final CvPlayStrategy playStrategy;

    private CVPlayList playerList;
    private boolean playWhenReady;
    /**
     * Set only when a focus loss paused playback, so regaining focus resumes just a lesson that
     * this store paused.
     */
    private boolean pausedByFocusLoss;
    /**
     * The last state posted through showState, or INIT after play; RESUME restarts the item when
     * it is COMPLETE, and ON_COMPLETED is ignored while it is COMPLETE.
     */
    private IPlayerView.PlayingState playingState = IPlayerView.PlayingState.INIT;

    public PlayerStateStore(Context context, VideoRecordDao videoRecordDao, MediaSourceFactory mediaSourceFactory,
            Handler toMediaPlayer, Handler toViewManager, Handler toListenerInfo, CvPlayStrategy playStrategy) {
        this.context = context;
        this.videoRecordDao = videoRecordDao;
        this.mediaSourceFactory = mediaSourceFactory;
        this.toMediaPlayer = toMediaPlayer;
        this.toViewManager = toViewManager;
        this.toListenerInfo = toListenerInfo;
        this.playStrategy = playStrategy;
    }

    public CVPlayList getPlayerList() {
        return playerList;
    }

    public void setPlayerList(CVPlayList playerList) {
        this.playerList = playerList;
    }

    private PlayItem playingItem() {
        return playerList == null ? null : playerList.getPlayingItem();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Read before the switch, so each branch acts on the item that is current when the message
        // arrives; it is null when there is no list or no selection.
        PlayItem item = playingItem();
        switch (msg.what) {
            case PlayerViewActionType.PLAY:
                play(msg.arg1, (Boolean) msg.obj);
                break;
            case PlayerViewActionType.PAUSE:
                pause(item);
                break;
            case PlayerViewActionType.RESUME:
                // Resuming after completion replays the current item from 0, because a true
                // resetPosition skips the saved record.
                if (playingState == IPlayerView.PlayingState.COMPLETE && playerList != null) {
                    play(playerList.getCurrentIndex(), true);
                } else {
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_START_VIDEO).sendToTarget();
                }
                break;
            case PlayerViewActionType.RESTART:
                if (playerList != null) play(playerList.getCurrentIndex(), (Boolean) msg.obj);
                break;
            case PlayerViewActionType.SEEK_START:
                // Only the progress updates are paused here; the SEEK action that follows sets the
                // final position.
                toMediaPlayer.obtainMessage(PlayerEvent.TO_PAUSE_PROGRESS_UPDATE).sendToTarget();
                break;
            case PlayerViewActionType.SEEK:
                if (item != null) {
                    // The position is stored before the media player seeks, so a pause or save
                    // right afterwards uses the target, and the view jumps there at once.
                    item.setCurrentPosition((Long) msg.obj);
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_SEEK_VIDEO, msg.obj).sendToTarget();
                    toViewManager.obtainMessage(PlayerViewEvent.PROGRESS, msg.obj).sendToTarget();
                }
                break;
            case PlayerViewActionType.SET_PLAYBACK_SPEED:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_SET_SPEED, msg.obj).sendToTarget();
                break;
            case PlayerViewActionType.FAST_FORWARD:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_FAST_FORWARD, msg.obj).sendToTarget();
                break;
            case PlayerViewActionType.ON_WINDOW_FOCUS_CHANGE:
                // A lesson that lost the window pauses, and goes on when the window comes back.
                if (!(Boolean) msg.obj && playWhenReady) {
                    // For example, focus lost while playing sets the flag and pauses, and focus
                    // coming back clears the flag and sends start; focus lost while already paused
                    // sets no flag.
                    pausedByFocusLoss = true;
                    pause(item);
                } else if ((Boolean) msg.obj && pausedByFocusLoss) {
                    pausedByFocusLoss = false;
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_START_VIDEO).sendToTarget();
                }
                break;
            case CVDeviceMonitor.ON_MOBILE_NETWORK:
                // The device monitor's report is shown as a toast on the attached view.
                toast("正在使用移动网络播放");
                break;
            case MediaPlayerActionType.ON_ERROR: {
                // Loading is turned off, then ERROR is shown with obj as its "message", and the
                // position is saved if the length is known.
                toViewManager.obtainMessage(PlayerViewEvent.LOADING, false).sendToTarget();
                Bundle bundle = new Bundle();
                bundle.putString("message", (String) msg.obj);
                showState(IPlayerView.PlayingState.ERROR, bundle);
                save(item);
                break;
            }
            case MediaPlayerActionType.ON_PREPARED:
                // A zero or negative length is ignored, which leaves the item's duration unknown.
                if (item != null && (Long) msg.obj > 0) {
                    item.setDuration((Long) msg.obj);
                    // A saved position at or past the end restarts from 0: a length of 60000 with
                    // a record at 60000 seeks to 0 instead of completing at once.
                    if (item.getCurrentPosition() >= (Long) msg.obj) {
                        item.setCurrentPosition(0L);
                        toMediaPlayer.obtainMessage(PlayerEvent.TO_SEEK_VIDEO, 0L).sendToTarget();
                    }
                    toViewManager.obtainMessage(PlayerViewEvent.DURATION, msg.obj).sendToTarget();
                }
                break;
            case MediaPlayerActionType.ON_COMPLETED:
                // The COMPLETE guard means a repeated completion report neither saves again nor
                // notifies listeners twice; play resets the state to INIT for the next item.
                if (item != null && playingState != IPlayerView.PlayingState.COMPLETE) {
                    // Pins the position to the length, so the saved record reads as completed.
                    item.setCurrentPosition(item.getDuration());
                    save(item);
                    showState(IPlayerView.PlayingState.COMPLETE, new Bundle());
                    PlayItem next = item.isPlayListLast() ? null : playerList.getPlayItem(playerList.getCurrentIndex() + 1);
                    toListenerInfo.obtainMessage(ListenerEvent.ON_COMPLETE, new Object[] {item, next}).sendToTarget();
                }
                break;
            case MediaPlayerActionType.ON_PROGRESS_CHANGE:
                if (item != null) {
                    item.setCurrentPosition((Long) msg.obj);
                    toViewManager.obtainMessage(PlayerViewEvent.PROGRESS, msg.obj).sendToTarget();
                    toListenerInfo.obtainMessage(ListenerEvent.ON_PROGRESS, item).sendToTarget();
                }
                break;
            case MediaPlayerActionType.ON_VIDEO_SIZE_CHANGE:
                toViewManager.obtainMessage(PlayerViewEvent.SIZE, msg.arg1, msg.arg2).sendToTarget();
                break;
            case MediaPlayerActionType.ON_BUFFER_START:
            case MediaPlayerActionType.ON_BUFFER_END:
                toViewManager.obtainMessage(PlayerViewEvent.LOADING, msg.what == MediaPlayerActionType.ON_BUFFER_START)
                        .sendToTarget();
                break;
            case MediaPlayerActionType.ON_BUFFERING_UPDATE:
                toViewManager.obtainMessage(PlayerViewEvent.BUFFERING, msg.arg1, 0).sendToTarget();
                break;
            case MediaPlayerActionType.ON_PLAY_WHEN_READY_CHANGE:
                playWhenReady = (Boolean) msg.obj;
                toViewManager.obtainMessage(PlayerViewEvent.PLAY_WHEN_READY, msg.obj).sendToTarget();
                // Only a true flag changes the state; a false one leaves it as it was.
                if (playWhenReady) showState(IPlayerView.PlayingState.PLAYING, new Bundle());
                break;
            default:
                break;
        }
        return true;
    }

    private void play(int index, boolean resetPosition) {
        // With no list, an index out of range, or a refusal by the strategy, everything stays as
        // it was, including the current index.
        if (playerList == null || index < 0 || index >= playerList.getCount()) {
            return;
        }
        PlayItem item = playerList.getPlayItem(index);
        if (!playStrategy.couldStartPlay(item.getCvPlayerInfo())) {
            return;
        }
        playerList.setCurrentIndex(index);
        playingState = IPlayerView.PlayingState.INIT;
        long position = 0;
        // A true resetPosition skips the record and starts at 0; a missing record also gives 0.
        ICVPlayRecord record = resetPosition ? null : videoRecordDao.queryPlayRecord(item.getCvPlayerInfo());
        if (record != null) {
            position = record.getCurrentPosition();
        }
        item.setCurrentPosition(position);
        item.setMediaSource(mediaSourceFactory.create(item.getCvPlayerInfo()));
        // Post order: the view shows the item and loading, listeners learn of the new info, the
        // media player is told to play, and then listeners get the start event.
        toViewManager.obtainMessage(PlayerViewEvent.PREPARING, item).sendToTarget();
        toListenerInfo.obtainMessage(ListenerEvent.ON_PLAY_INFO_CHANGE, item).sendToTarget();
        toMediaPlayer.obtainMessage(PlayerEvent.TO_PLAY_VIDEO, item).sendToTarget();
        toListenerInfo.obtainMessage(ListenerEvent.ON_START_PLAY, item).sendToTarget();
    }

    private void pause(PlayItem item) {
        // The pause command is posted even with no current item; saving and the pause event need
        // one.
        toMediaPlayer.obtainMessage(PlayerEvent.TO_PAUSE_VIDEO).sendToTarget();
        if (item != null) {
            save(item);
            toListenerInfo.obtainMessage(ListenerEvent.ON_PAUSE, item).sendToTarget();
        }
    }

    /** Saves where the lesson stands, once its length is known. */
    private void save(PlayItem item) {
        // Skipped while the length is still 0, so an item that never prepared writes no record.
        if (item != null && item.getDuration() > 0) {
            videoRecordDao.updatePlayRecord(item);
        }
    }

    private void showState(IPlayerView.PlayingState state, Bundle bundle) {
        // A repeated PLAYING is dropped, so only the first true play-when-ready report sends it;
        // other states are posted again even when they are unchanged.
        if (state == playingState && state == IPlayerView.PlayingState.PLAYING) {
            return;
        }
        playingState = state;
        Message message = toViewManager.obtainMessage(PlayerViewEvent.STATE, state);
        message.setData(bundle);
        message.sendToTarget();
    }

    private void toast(String text) {
        Message message = toViewManager.obtainMessage(PlayerViewEvent.TOAST);
        message.getData().putString("message", text);
        message.sendToTarget();
    }

    public void destroy() {
        // Saves the current position, then drops the list, so the branches that need an item skip
        // their work afterwards.
        save(playingItem());
        playerList = null;
    }
}
