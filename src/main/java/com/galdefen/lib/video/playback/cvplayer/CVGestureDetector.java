/*
 * Passes touches to GestureDetector and also reports the raw down, up and cancel events to the
 * CVGestureProcessor, which is the detector's gesture listener as well. The processor hears about
 * each event before the superclass handles it.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 这里处理对各种手势的处理
 */
public class CVGestureDetector extends GestureDetector {

    private final CVGestureProcessor mGestureProcessor;

    public CVGestureDetector(Context context, CVGestureProcessor gestureProcessor) {
        super(context, gestureProcessor);
        this.mGestureProcessor = gestureProcessor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 超过2个手指按在屏幕上时，取消当前手势，不再处理
        if (event.getPointerCount() > 2) {
            mGestureProcessor.onActionCancel();
            return false;
        }

        // getAction is compared unmasked, so only the first finger's down, the last finger's up
        // and cancel reach the processor. Every other action goes only to the superclass.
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

            default:
        }

        return super.onTouchEvent(event);
    }
}
