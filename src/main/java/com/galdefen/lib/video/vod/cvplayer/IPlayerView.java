/*
 * Callbacks that drive a player view: CVPlayerViewManager forwards the display events to them, and
 * PlayerContext calls the attach and detach pair and replays the current item on a newly attached
 * view.
 */
package com.galdefen.lib.video.vod.cvplayer;

import android.os.Bundle;

import com.galdefen.lib.video.videoPoint.VideoPointList;
import com.galdefen.lib.video.view.SurfaceViewWrapper;

import java.util.List;

/**
 * What the player shows on its view. The CVPlayerViewManager calls it with the player's state.
 */
public interface IPlayerView {

    /**
     * PlayerStateStore sets INIT on each new play, PLAYING when play-when-ready turns true, and
     * ERROR and COMPLETE from the media player's reports.
     */
    enum PlayingState {
        INIT, ERROR, PLAYING, COMPLETE, CANNOT_PLAY
    }

    void onShowVideoInfo(PlayItem playItem);

    void onShowPlayWhenReady(boolean playWhenReady);

    void onShowLoading(boolean show);

    void onShowDuration(long totalDuration);

    /** playerState carries "message" for ERROR and CANNOT_PLAY. */
    void onShowPlayingState(PlayingState playingState, Bundle playerState);

    void onShowToast(String message);

    void onPlayProgressUpdate(long currentPositionMillisecond);

    void onBufferingUpdate(int percentage);

    void onVideoSizeChange(int width, int height);

    void onVideoClear();

    void onShowVideoPoints(List<VideoPointList.Point> pointsList, long totalDuration);

    void setVideoOutput(SurfaceViewWrapper.Displayable displayable);

    void onAttachToPlayer(PlayerContext playerContext);

    void onDetachFromPlayer();
}
