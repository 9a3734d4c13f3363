/*
 * Adds raw touch tracking on top of Android's GestureDetector: each down, up and cancel also goes
 * to the shared CVGestureProcessor, so it can finish a drag or long press on release.
 */
package com.galdefen.lib.video.vod.cvplayer.playerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CVGestureDetector extends GestureDetector {
    private final CVGestureProcessor mGestureProcessor;

    public CVGestureDetector(Context context, CVGestureProcessor gestureProcessor) {
        super(context, gestureProcessor);
        this.mGestureProcessor = gestureProcessor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three or more pointers count as a cancel and are not passed to the detector, so any
        // running drag action is closed first.
        if (event.getPointerCount() > 2) {
            mGestureProcessor.onActionCancel();
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureProcessor.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                mGestureProcessor.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                mGestureProcessor.onActionCancel();
                break;
        }
        return super.onTouchEvent(event);
    }
}
