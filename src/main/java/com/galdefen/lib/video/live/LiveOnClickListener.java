/*
 * Abstract ITouchListener with empty touch-down, touch-up and long-press handlers, so subclasses
 * need to supply only onClick.
 */
package com.galdefen.lib.video.live;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LiveOnClickListener implements ITouchListener {

    @Override
    public void onTouchDown(RecyclerView.ViewHolder vh) {
    }

    @Override
    public void onTouchUp(RecyclerView.ViewHolder vh) {
    }

    @Override
    public void onLongPress(RecyclerView.ViewHolder vh) {
    }
}
