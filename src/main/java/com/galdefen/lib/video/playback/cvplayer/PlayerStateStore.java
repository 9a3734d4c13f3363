/*
 * Takes messages from EventDispatcher's main-thread handler and talks to the media player, the
 * view manager and the listener info only by posting to their handlers, so each command or update
 * arrives later and in the order posted. Position and duration live in the PlayItem objects of the
 * current CVPlayList, and messages carry those same objects. Nothing plays until setPlayerList has
 * been called: PLAY, RESUME after completion and RESTART do nothing while the list is null.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.lib.video.playback.PlayerViewModel.PlayerViewActionType;
import com.galdefen.lib.video.playback.cvplayer.CVPlayerViewManager.PlayerViewEvent;
import com.galdefen.lib.video.playback.cvplayer.PlaybackMediaPlayer.MediaPlayerActionType;
import com.galdefen.lib.video.playback.cvplayer.PlaybackMediaPlayer.PlayerEvent;
import com.galdefen.lib.video.playback.cvplayer.PlayerListenerInfo.ListenerEvent;
import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayRecord;

/**
 * The replay player's state. It takes the view model's actions (PlayerViewActionType) and the media player's reports
 * (MediaPlayerActionType), keeps the play list and where the replay stands, and sends commands to the media player,
 * what to show to the view manager and the events to the app's listeners. A replay starts where its record says
 * (VideoRecordDao.queryPlayRecord); the record is saved on pause, on an error, on completion and when the player is
 * destroyed.
 */
final class PlayerStateStore implements Handler.Callback {
    private final Context context;
    private final VideoRecordDao videoRecordDao;
    private final Handler toMediaPlayer;
    private final Handler toViewManager;
    private final Handler toListenerInfo;

    /**
     * Null before setPlayerList and again after destroy; each use checks for null first.
     */
    private CVPlayList playerList;
    private boolean playing;
    /**
     * Set only when a focus loss paused playback, so regaining focus restarts only a replay this
     * store paused, not one the user paused.
     */
    private boolean pausedByFocusLoss;
    /**
     * play resets this to null, so the first report for a new item always counts as a change.
     */
    private IPlayerControllerView.PlayViewState state;

    PlayerStateStore(Context context, VideoRecordDao videoRecordDao, Handler toMediaPlayer, Handler toViewManager,
            Handler toListenerInfo) {
        this.context = context;
        this.videoRecordDao = videoRecordDao;
        this.toMediaPlayer = toMediaPlayer;
        this.toViewManager = toViewManager;
        this.toListenerInfo = toListenerInfo;
    }

    CVPlayList getPlayerList() {
        return playerList;
    }

    void setPlayerList(CVPlayList playerList) {
        this.playerList = playerList;
    }

    private PlayItem playingItem() {
        return playerList == null ? null : playerList.getPlayingItem();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Read once per message; null when there is no list or no current index yet.
        PlayItem item = playingItem();
        switch (msg.what) {
            case PlayerViewActionType.PLAY:
                // arg1 is the list index. obj TRUE starts from 0 instead of the saved position;
                // anything else, null included, uses the record.
                play(msg.arg1, Boolean.TRUE.equals(msg.obj));
                break;
            case PlayerViewActionType.PAUSE:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_PAUSE_VIDEO).sendToTarget();
                break;
            case PlayerViewActionType.RESUME:
                // A finished replay is not just started again: the current index is played afresh
                // from 0.
                if (state == IPlayerControllerView.PlayViewState.Complete.INSTANCE && playerList != null) {
                    play(playerList.getCurrentIndex(), true);
                } else {
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_START_VIDEO).sendToTarget();
                }
                break;
            case PlayerViewActionType.RESTART:
                if (playerList != null) play(playerList.getCurrentIndex(), Boolean.TRUE.equals(msg.obj));
                break;
            case PlayerViewActionType.SEEK_START:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_PAUSE_PROGRESS_UPDATE).sendToTarget();
                break;
            case PlayerViewActionType.SEEK:
                if (item != null) {
                    // obj must be a Long, or the cast throws. The item gets the target at once, so
                    // the view and any save read it before the player reports progress.
                    item.setCurrentPosition((Long) msg.obj);
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_SEEK_VIDEO, msg.obj).sendToTarget();
                    // Message args are ints, so positions or durations above Integer.MAX_VALUE
                    // wrap when narrowed.
                    toViewManager.obtainMessage(PlayerViewEvent.ON_PROGRESS_UPDATING, (int) item.getCurrentPosition(),
                            (int) item.getDuration()).sendToTarget();
                }
                break;
            case PlayerViewActionType.SET_PLAYBACK_SPEED:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_SET_SPEED, msg.obj).sendToTarget();
                break;
            case PlayerViewActionType.FAST_FORWARD:
                toMediaPlayer.obtainMessage(PlayerEvent.TO_FAST_FORWARD, msg.obj).sendToTarget();
                break;
            case PlayerViewActionType.ON_WINDOW_FOCUS_CHANGE:
                // A replay that lost the window pauses, and goes on when the window comes back.
                if (!(Boolean) msg.obj && playing) {
                    pausedByFocusLoss = true;
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_PAUSE_VIDEO).sendToTarget();
                } else if ((Boolean) msg.obj && pausedByFocusLoss) {
                    pausedByFocusLoss = false;
                    toMediaPlayer.obtainMessage(PlayerEvent.TO_START_VIDEO).sendToTarget();
                }
                break;
            case CVDeviceMonitor.ON_MOBILE_NETWORK:
                toViewManager.obtainMessage(PlayerViewEvent.ON_SHOW_NOTICE_MOBILE_NET_PLAY).sendToTarget();
                break;
            case MediaPlayerActionType.ON_PROGRESS_CHANGE:
                if (item != null) {
                    // arg1 is the position and arg2 the duration. A duration of 0 or less leaves
                    // the known one in place, such as the one play took from the saved record.
                    item.setCurrentPosition(msg.arg1);
                    if (msg.arg2 > 0) item.setDuration(msg.arg2);
                    toViewManager.obtainMessage(PlayerViewEvent.ON_PROGRESS_UPDATING, msg.arg1, msg.arg2).sendToTarget();
                    toListenerInfo.obtainMessage(ListenerEvent.ON_PROGRESS, item).sendToTarget();
                }
                break;
            case MediaPlayerActionType.ON_VIDEO_SIZE_CHANGE:
                toViewManager.obtainMessage(PlayerViewEvent.ON_VIDEO_SIZE_CHANGE, msg.arg1, msg.arg2).sendToTarget();
                break;
            case MediaPlayerActionType.ON_BUFFERING_UPDATE:
                toViewManager.obtainMessage(PlayerViewEvent.ON_BUFFERING_UPDATE, msg.arg1, 0).sendToTarget();
                break;
            case MediaPlayerActionType.ON_PLAYER_STATE_CHANGE:
                onStateChange(item, (IPlayerControllerView.PlayViewState) msg.obj);
                break;
            default:
                break;
        }
        return true;
    }

    private void onStateChange(PlayItem item, IPlayerControllerView.PlayViewState newState) {
        IPlayerControllerView.PlayViewState old = state;
        state = newState;
        // Any state but Playing clears the flag that the focus logic reads.
        playing = newState == IPlayerControllerView.PlayViewState.Playing.INSTANCE;
        // The view hears every report, repeats included; listener events and saving below run only
        // when the state really changes.
        toViewManager.obtainMessage(PlayerViewEvent.ON_SHOW_PLAYER_STATE_CHANGE, newState).sendToTarget();
        if (item == null || old == newState) {
            return;
        }
        // Leaving Pause counts as a resume, not a new start: null to Playing after play() fires
        // ON_START_PLAY, Pause to Playing does not.
        if (newState == IPlayerControllerView.PlayViewState.Playing.INSTANCE && old != IPlayerControllerView.PlayViewState.Pause.INSTANCE) {
            toListenerInfo.obtainMessage(ListenerEvent.ON_START_PLAY, item).sendToTarget();
        } else if (newState == IPlayerControllerView.PlayViewState.Pause.INSTANCE) {
            save(item);
            toListenerInfo.obtainMessage(ListenerEvent.ON_PAUSE, item).sendToTarget();
        } else if (newState == IPlayerControllerView.PlayViewState.Complete.INSTANCE) {
            // Moving the position to the duration before saving makes the saved record complete
            // and pushes maxWatchPosition to the end.
            item.setCurrentPosition(item.getDuration());
            save(item);
            toListenerInfo.obtainMessage(ListenerEvent.ON_COMPLETE, item).sendToTarget();
        } else if (newState instanceof IPlayerControllerView.PlayViewState.Error) {
            // An error saves the position but sends no listener event.
            save(item);
        }
    }

    private void play(int index, boolean resetPosition) {
        if (playerList == null || index < 0 || index >= playerList.getCount()) {
            return;
        }
        PlayItem item = playerList.getPlayItem(index);
        playerList.setCurrentIndex(index);
        state = null;
        long position = 0;
        // Example: a record at 90000 of 600000 starts the item at 90000 with duration 600000. With
        // resetPosition the record is skipped, the item starts at 0 and keeps the duration it had.
        ICVPlayRecord record = resetPosition ? null : videoRecordDao.queryPlayRecord(item.getPlayInfo());
        if (record != null) {
            position = record.getCurrentPosition();
            if (record.getDuration() > 0) item.setDuration(record.getDuration());
        }
        item.setCurrentPosition(position);
        // Posted in this order, so the view shows preparing and listeners learn of the new item
        // before the media player starts on it.
        toViewManager.obtainMessage(PlayerViewEvent.ON_SHOW_PREPARING, item).sendToTarget();
        toListenerInfo.obtainMessage(ListenerEvent.ON_PLAY_INFO_CHANGE, item).sendToTarget();
        toMediaPlayer.obtainMessage(PlayerEvent.TO_PLAY_VIDEO, item).sendToTarget();
    }

    /** Saves where the replay stands, once its length is known. */
    private void save(PlayItem item) {
        // A duration of 0 means the length was never known; such an item is not saved, and any
        // record it had stays as it was.
        if (item != null && item.getDuration() > 0) {
            videoRecordDao.updatePlayRecord(item);
        }
    }

    void destroy() {
        // Saves before the list is dropped; afterwards playingItem is null, so later messages find
        // no item to change.
        save(playingItem());
        playerList = null;
    }
}
