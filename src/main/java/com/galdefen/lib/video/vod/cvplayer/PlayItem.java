/*
 * Wraps a play id and passes title, id and uri through to it, while holding the changing progress,
 * length and media source that PlayerStateStore updates. Its setters are package-private, so code
 * outside this package can't move the position or the length.
 */
package com.galdefen.lib.video.vod.cvplayer;

import androidx.annotation.NonNull;

import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId;
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * One entry of the play list: its play id, where playback stands in it and how long it is. It is also the record that
 * is saved through the VideoRecordDao.
 */
public class PlayItem implements ICVPlayId, ICVPlayRecord {
    private final ICVPlayId cvPlayerInfo;
    /**
     * Fixed at construction; CVPlayList sets it for the final entry, and on completion
     * PlayerStateStore uses it to report no next item.
     */
    private final boolean playListLast;
    private long currentPosition;
    /**
     * High-water mark of currentPosition: positions 40000 then 10000 leave it at 40000.
     */
    private long maxWatchPosition;
    private long duration;
    private MediaSource mediaSource;

    /**
     * The high-water mark starts at the given position.
     */
    public PlayItem(ICVPlayId cvPlayerInfo, long position, boolean playListLast) {
        this.cvPlayerInfo = cvPlayerInfo;
        this.currentPosition = position;
        this.maxWatchPosition = position;
        this.playListLast = playListLast;
    }

    public ICVPlayId getCvPlayerInfo() {
        return cvPlayerInfo;
    }

    @NonNull
    @Override
    public String getTitle() {
        return cvPlayerInfo.getTitle();
    }

    @NonNull
    @Override
    public String getId() {
        return cvPlayerInfo.getId();
    }

    @NonNull
    @Override
    public String getUri() {
        return cvPlayerInfo.getUri();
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
        maxWatchPosition = Math.max(maxWatchPosition, currentPosition);
    }

    @Override
    public boolean isCompleted() {
        // False while the length is unknown (0), so an item that was never prepared is not
        // complete; a duration of 60000 with a position of 60000 is complete.
        return duration > 0 && currentPosition >= duration;
    }

    @Override
    public long getMaxWatchPosition() {
        return maxWatchPosition;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public boolean isPlayListLast() {
        return playListLast;
    }

    @NonNull
    @Override
    public String toString() {
        return "PlayItem{id=" + getId() + ", title=" + getTitle() + ", uri=" + getUri() + ", position=" + currentPosition
                + ", duration=" + duration + "}";
    }
}
