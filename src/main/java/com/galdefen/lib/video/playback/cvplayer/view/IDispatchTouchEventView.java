package com.galdefen.lib.video.playback.cvplayer.view;

import android.view.MotionEvent;

/**
 * A view that tells a listener of each touch event it dispatches (the player keeps its controls shown meanwhile).
 */
public interface IDispatchTouchEventView {
    interface OnDispatchTouchEvent {
        void onDispatchTouchEvent(MotionEvent event);
    }

    void setOnDispatchTouchEvent(OnDispatchTouchEvent listener);
}
