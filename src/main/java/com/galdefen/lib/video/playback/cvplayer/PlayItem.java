/*
 * Wraps a CVPlayInfo, passing title, URI and video id through to it, and adds the progress that
 * PlayerStateStore sets through package-private setters. maxWatchPosition only grows, so a seek
 * back keeps the furthest point reached.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.net.Uri;

import com.galdefen.lib.video.playback.cvplayer.entity.CVPlayInfo;
import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayRecord;

/**
 * One entry of the play list and where it stands: its length once known, and its position. It is the record that the
 * PlayerStateStore hands to VideoRecordDao.updatePlayRecord.
 */
public final class PlayItem implements ICVPlayRecord {
    private final CVPlayInfo playInfo;
    private long duration;
    private long currentPosition;
    private long maxWatchPosition;

    PlayItem(CVPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public CVPlayInfo getPlayInfo() {
        return playInfo;
    }

    public String getTitle() {
        return playInfo.getTitle();
    }

    public Uri getPlayUri() {
        return playInfo.getPlayUri();
    }

    public String getVideoId() {
        return playInfo.getVideoId();
    }

    public boolean isPlayable() {
        return playInfo.getPlayUri() != null;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        // Example: positions 5000, then 2000, leave currentPosition 2000 and maxWatchPosition
        // 5000.
        maxWatchPosition = Math.max(maxWatchPosition, currentPosition);
    }

    @Override
    public boolean isCompleted() {
        // While duration is still 0 (not yet known) an item never counts as completed, whatever
        // its position.
        return duration > 0 && currentPosition >= duration;
    }

    @Override
    public long getMaxWatchPosition() {
        return maxWatchPosition;
    }

    @Override
    public String toString() {
        return "PlayItem{" + playInfo + ", duration=" + duration + ", currentPosition=" + currentPosition + '}';
    }
}
