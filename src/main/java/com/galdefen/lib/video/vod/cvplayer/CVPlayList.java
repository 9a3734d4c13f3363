package com.galdefen.lib.video.vod.cvplayer;

import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons to play, in order, and which of them is current (-1: none yet). Two lists are equal when they hold the
 * same play ids in the same order.
 */
public class CVPlayList {
    private final List<ICVPlayId> playIds;
    private final List<PlayItem> playItems = new ArrayList<>();
    private int currentIndex = -1;

    public CVPlayList(List<? extends ICVPlayId> playIds) {
        this.playIds = new ArrayList<>(playIds);
        for (int i = 0; i < playIds.size(); i++) {
            playItems.add(new PlayItem(playIds.get(i), 0, i == playIds.size() - 1));
        }
    }

    public List<PlayItem> getPlayItems() {
        return playItems;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCount() {
        return playItems.size();
    }

    public PlayItem getPlayItem(int index) {
        return playItems.get(index);
    }

    /** The current item, or null when none is selected. */
    public PlayItem getPlayingItem() {
        return currentIndex >= 0 && currentIndex < playItems.size() ? playItems.get(currentIndex) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CVPlayList && playIds.equals(((CVPlayList) o).playIds);
    }

    @Override
    public int hashCode() {
        return playIds.hashCode();
    }
}
