package com.galdefen.lib.video.view;

import android.view.View;

/**
 * Measures a video surface to the video's aspect ratio, as large as the parent allows, and tells its listener of a
 * new video size.
 */
public class SurfaceSizeHelper {

    public interface OnVideoSizeChangeListener {
        void onVideoSizeChange(int videoWidth, int videoHeight);
    }

    private final View view;
    private final OnVideoSizeChangeListener listener;
    private int videoWidth;
    private int videoHeight;

    public SurfaceSizeHelper(View view, OnVideoSizeChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void onSizeChange(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        listener.onVideoSizeChange(videoWidth, videoHeight);
        view.requestLayout();
    }

    /** {width, height}: the largest size of the video's aspect ratio within the specs (the specs' sizes until known). */
    public int[] getMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[] {width, height};
    }
}
