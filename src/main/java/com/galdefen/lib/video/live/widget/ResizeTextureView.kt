/*
 * TextureView whose measured size comes from SurfaceSizeHelper, based on the video dimensions
 * given through setVideoSize. This keeps the picture at the video's proportions inside its parent.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.galdefen.lib.video.view.SurfaceSizeHelper

class ResizeTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr) {


    private val sizeHelper = SurfaceSizeHelper(this, object : SurfaceSizeHelper.OnVideoSizeChangeListener {
        override fun onVideoSizeChange(videoWidth: Int, videoHeight: Int) {

        }

    })

    fun setVideoSize(width: Int, height: Int) {
        sizeHelper.onSizeChange(width, height)
    }

    /**
     * The helper returns the width and height as the first two array entries.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = sizeHelper.getMeasuredSize(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(size[0], size[1])
    }
}
