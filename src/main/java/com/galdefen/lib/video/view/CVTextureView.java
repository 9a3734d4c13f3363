/*
 * The TextureView counterpart of the surface variant: a size helper decides the measured width and
 * height, and a video size change sets the texture's default buffer size.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * 按视频尺寸测量宽高的 TextureView。
 */
class CVTextureView extends TextureView {

    public CVTextureView(Context context) {
        super(context);
    }

    private final SurfaceSizeHelper surfaceSizeHelper = new SurfaceSizeHelper(this, new SurfaceSizeHelper.OnVideoSizeChangeListener() {
        @Override
        public void onVideoSizeChange(int videoWidth, int videoHeight) {
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            // getSurfaceTexture returns null until the texture is available. In that case the
            // buffer size is not set for this change.
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
            }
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
