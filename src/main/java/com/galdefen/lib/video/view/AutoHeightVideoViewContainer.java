/*
 * A frame layout for the video area that, unless set to full screen, forces its height to a 16:9
 * ratio of the width it is given.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频播放区域
 */
public class AutoHeightVideoViewContainer extends FrameLayout {

    private boolean mIsFullScreen = false;

    public AutoHeightVideoViewContainer(Context context) {
        super(context);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置播放区域是否全屏；非全屏时宽高比例为 16:9
     */
    public void setFullscreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        // Measurement depends on this flag, so a new layout pass is requested.
        requestLayout();
    }

    public boolean isFullscreen() {
        return mIsFullScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsFullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Height is the width divided by 16/9, truncated and made exact: a 1080-pixel width
            // gives 607.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / (16f / 9f)), MeasureSpec.EXACTLY));
        }
    }

}
