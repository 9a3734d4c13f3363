/*
 * A SurfaceView whose measured size comes from a size helper. When the helper reports a video
 * size, the surface buffer is fixed to that size.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 按视频尺寸测量宽高的 SurfaceView。
 */
class CVSurfaceView extends SurfaceView {

    public CVSurfaceView(Context context) {
        super(context);
    }

    private final SurfaceSizeHelper surfaceSizeHelper = new SurfaceSizeHelper(this, new SurfaceSizeHelper.OnVideoSizeChangeListener() {
        @Override
        public void onVideoSizeChange(int videoWidth, int videoHeight) {
            // Sets the surface buffer to the video's pixel size, independent of the view's
            // on-screen size.
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    });

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] sizes = surfaceSizeHelper.getMeasuredSize(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(sizes[0], sizes[1]);
    }

    public void resetSize(int videoWidth, int videoHeight) {
        // Hands the new video size to the helper that onMeasure uses.
        surfaceSizeHelper.onSizeChange(videoWidth, videoHeight);
    }
}
