/*
 * Callback contract for four touch events on a RecyclerView item, each receiving the affected
 * ViewHolder.
 */
package com.galdefen.lib.video.live;

import androidx.recyclerview.widget.RecyclerView;

public interface ITouchListener {
    void onClick(RecyclerView.ViewHolder vh);

    void onLongPress(RecyclerView.ViewHolder vh);

    void onTouchDown(RecyclerView.ViewHolder vh);

    void onTouchUp(RecyclerView.ViewHolder vh);
}
