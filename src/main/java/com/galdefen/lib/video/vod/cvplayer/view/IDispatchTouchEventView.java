package com.galdefen.lib.video.vod.cvplayer.view;

import android.view.MotionEvent;

/**
 * A controller bar that tells the player view of each touch that it dispatches (to keep the bars shown).
 */
public interface IDispatchTouchEventView {
    interface OnDispatchTouchEvent {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    void setOnDispatchTouchEvent(OnDispatchTouchEvent onDispatchTouchEvent);
}
