package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.cvplayer.entity.CVPlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The replays to play, in order, and which of them is current (-1: none yet). Two lists are equal when they hold the
 * same play infos in the same order.
 */
public final class CVPlayList {
    private final List<CVPlayInfo> playInfos;
    private final List<PlayItem> playItems = new ArrayList<>();
    private int currentIndex = -1;

    public CVPlayList(List<CVPlayInfo> playInfos) {
        this.playInfos = new ArrayList<>(playInfos);
        for (CVPlayInfo info : playInfos) {
            playItems.add(new PlayItem(info));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCount() {
        return playItems.size();
    }

    public PlayItem getPlayItem(int index) {
        return playItems.get(index);
    }

    /** The current item, or null when none is selected. */
    PlayItem getPlayingItem() {
        return currentIndex >= 0 && currentIndex < playItems.size() ? playItems.get(currentIndex) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CVPlayList && playInfos.equals(((CVPlayList) o).playInfos);
    }

    @Override
    public int hashCode() {
        return playInfos.hashCode();
    }
}
