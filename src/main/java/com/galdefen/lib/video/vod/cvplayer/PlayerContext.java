package com.galdefen.lib.video.vod.cvplayer;

import android.os.Message;

/**
 * What a player view reaches of the player: its actions, its list and position, and the switch of the view it
 * plays on.
 */
public class PlayerContext {
    private final CVPlayerViewManager viewManager;
    private final PlayerViewActionGenerator actionGenerator;
    private final PlayerStateStore stateStore;
    private final VodMediaPlayer mediaPlayer;

    public PlayerContext(CVPlayerViewManager viewManager, PlayerViewActionGenerator actionGenerator,
            PlayerStateStore stateStore, VodMediaPlayer mediaPlayer) {
        this.viewManager = viewManager;
        this.actionGenerator = actionGenerator;
        this.stateStore = stateStore;
        this.mediaPlayer = mediaPlayer;
    }

    public PlayerViewActionGenerator getPlayerViewActionGenerator() {
        return actionGenerator;
    }

    public CVPlayList getPlayerList() {
        return stateStore.getPlayerList();
    }

    public long getCurrentPlayingPosition() {
        return mediaPlayer.getPosition();
    }

    public CVPlayerViewManager getCVPlayerViewManager() {
        return viewManager;
    }

    /**
     * Detaches the old view, attaches the new one and shows it where the player stands: the lesson, its length and
     * position, play or pause; the video goes to the new view's surface.
     */
    public void setPlayerView(IPlayerView playerView) {
        IPlayerView old = viewManager.getCurrentPlayerView();
        if (old == playerView) {
            return;
        }
        if (old != null) {
            old.onDetachFromPlayer();
        }
        viewManager.setCurrentPlayerView(playerView);
        if (playerView == null) {
            return;
        }
        playerView.onAttachToPlayer(this);
        CVPlayList list = getPlayerList();
        PlayItem item = list == null ? null : list.getPlayingItem();
        if (item != null) {
            playerView.onShowVideoInfo(item);
            playerView.onShowDuration(item.getDuration());
            playerView.onPlayProgressUpdate(item.getCurrentPosition());
            playerView.onShowPlayWhenReady(viewManager.isPlayWhenReady());
            mediaPlayer.handleMessage(Message.obtain(null, VodMediaPlayer.PlayerEvent.TO_SET_SURFACE));
        }
    }
}
