/*
 * Builds a still image of the playback screen on the main thread. A white 853x480 RGB_565 bitmap
 * gets a background chosen by VideoDocType: either the TextureView frame or the document WebView
 * bitmap, scaled to full height and centered. When drawFloat is true, the _SMALL types also get
 * the other source drawn at half size in the top-right corner. VideoCapture.save writes the
 * result, and every bitmap created in the call is recycled in finally.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import com.blankj.utilcode.util.ConvertUtils
import com.bokecc.sdk.mobile.live.widget.DocView
import com.galdefen.lib.video.videoPoint.VideoCapture
import com.galdefen.lib.video.view.SurfaceViewWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaybackCapture(context: Context, private val docView: DocView, private val surfaceView: SurfaceViewWrapper) {

    private val videoCapture: VideoCapture

    private var drawFloat = false
    /**
     * Fixed output size; the background is always scaled to this 480 height.
     */
    private val imgWidth = 853
    private val imgHeight = 480

    init {
        // Capture reads TextureView.getBitmap, so a wrapper set to SurfaceView fails construction
        // with IllegalArgumentException.
        require(!surfaceView.useSurfaceView) { "必须要使用TextureView才能截图" }
        videoCapture = VideoCapture(context)
    }

    suspend fun takeCapture(videoDocType: VideoDocType): File {
        // View bitmaps are read on the main thread; immediate skips a redispatch when the caller
        // is already there.
        return withContext(Dispatchers.Main.immediate) {
            var container: Bitmap? = null
            var background: BitmapHolder? = null
            var foreground: BitmapHolder? = null
            try {
                container = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565)
                container.eraseColor(Color.WHITE)
                val canvas = Canvas(container)
                background = getBackgroundBitmap(videoDocType)

                // Scale the background to the container height and center it horizontally
                canvas.drawBitmap(
                    background.bitmap,
                    Matrix().apply {
                        // Example: a 1080x1920 frame gives scale 0.25, a width of 270 and an x
                        // offset of (853-270)/2 = 291.5.
                        val scale = container.height / background.bitmap.height.toFloat()
                        setTranslate(
                            (container.width - background.bitmap.width * scale) * 0.5f,
                            0f
                        )
                        // preScale applies before the translate, so the offset is in container
                        // pixels.
                        preScale(scale, scale)
                    },
                    null
                )

                if (drawFloat) {
                    foreground = getContentBitmap(videoDocType)
                    if (foreground != null) {
                        canvas.drawFloatWindow(foreground.bitmap, container)
                    }
                }

                videoCapture.save(container)
            } finally {
                container?.recycle()
                background?.recycle()
                foreground?.recycle()
            }
        }
    }

    private fun Canvas.drawFloatWindow(floatBitmap: Bitmap, picture: Bitmap) {
        val margin = ConvertUtils.dp2px(15f)
        drawBitmap(
            floatBitmap,
            Matrix().apply {
                // Puts the half-size bitmap's right edge margin pixels from the picture's right
                // edge; a 400-wide bitmap on 853 starts at 653 - margin.
                setTranslate(
                    picture.width - floatBitmap.width * 0.5f - margin,
                    margin.toFloat()
                )
                preScale(0.5f, 0.5f)
            },
            null
        )
    }

    private suspend fun getBackgroundBitmap(docType: VideoDocType): BitmapHolder {
        return when (docType) {
            VideoDocType.VIDEO_LARGE_DOC_OFF, VideoDocType.VIDEO_LARGE_DOC_SMALL -> {
                BitmapHolder(
                    (this.surfaceView.textureView?.bitmap ?: throw  IllegalArgumentException("TextureView is null") ), true)
            }
            VideoDocType.DOC_LARGE_VIDEO_OFF, VideoDocType.DOC_LARGE_VIDEO_SMALL ->  getDocBitmap()
        }
    }



    /**
     * Returns null for _OFF types, so no overlay is drawn; otherwise returns whichever source is
     * not the background.
     */
    private suspend fun getContentBitmap(docType: VideoDocType): BitmapHolder? {
        return when (docType) {
            VideoDocType.VIDEO_LARGE_DOC_OFF, VideoDocType.DOC_LARGE_VIDEO_OFF -> null
            VideoDocType.VIDEO_LARGE_DOC_SMALL -> getDocBitmap()
            VideoDocType.DOC_LARGE_VIDEO_SMALL -> {
                 BitmapHolder(
                    (this.surfaceView.textureView?.bitmap ?: throw  IllegalArgumentException("TextureView is null") ), true)
            }
        }
    }

    /**
     * Falls back to getX5WebViewBitmap2 only when the first call returns null.
     */
    private  fun getDocBitmap() = BitmapHolder(
        WebViewCaptureUtil.getX5WebViewBitmap(docView.webView)
            ?: WebViewCaptureUtil.getX5WebViewBitmap2(docView.webView), true)
}
