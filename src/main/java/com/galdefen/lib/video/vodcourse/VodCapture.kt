/*
 * Grabs the current video frame and saves it through VideoCapture as a fixed 853×480 image file.
 * takeCapture runs on the main thread and reads the TextureView's current bitmap. It scales the
 * frame to the canvas height, centers it over white, and recycles the bitmaps afterwards, even on
 * failure.
 */
package com.galdefen.lib.video.vodcourse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.lib.video.videoPoint.VideoCapture
import com.galdefen.lib.video.view.SurfaceViewWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VodCapture(context: Context, private val surfaceView: SurfaceViewWrapper) {

    init {
        // Construction fails unless the wrapper uses a TextureView, since getBackgroundBitmap
        // reads the frame from textureView.
        require(!surfaceView.useSurfaceView) { "必须要使用TextureView才能截图" }
    }

    private val imgWidth = 853
    private val imgHeight = 480

    private val videoCapture = VideoCapture(context)

    /**
     * TextureView bitmaps are read on the UI thread, and immediate skips redispatching when
     * already there.
     */
    suspend fun takeCapture(): File = withContext(Dispatchers.Main.immediate) {
        val capture = videoCapture
        var container: Bitmap? = null
        var backgroundBitmap: BitmapHolder? = null
        val floatWindowBitmap: BitmapHolder? = null
        try {
            //创建固定大小的空白Bitmap
            container = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565)
            container.eraseColor(Color.WHITE)
            //创建画布
            val canvas = Canvas(container)
            //获取TextureView的Bitmap作为背景
            backgroundBitmap = getBackgroundBitmap()
            //将TextureView的Bitmap绘制到画布上
            val matrix = Matrix()
            //左右居中
            val scale = container.height / backgroundBitmap.bitmap.height.toFloat()
            // The frame is fitted by height and then centered. A 1080×1920 frame gives scale 0.25,
            // width 270 and left (853−270)/2 = 291.5. A 1920×1080 frame gives width ≈853.3 and a
            // slightly negative left, so it is cropped evenly.
            val left = (container.width - backgroundBitmap.bitmap.width * scale) * 0.5f
            matrix.setTranslate(left, 0f)
            // Because preScale is applied before the translate, left is measured in container
            // pixels.
            matrix.preScale(scale, scale)
            canvas.drawBitmap(backgroundBitmap.bitmap, matrix, null)
            capture.save(container)
        } finally {
            // 回收Bitmap资源
            container?.recycle()
            // These calls are null-safe because drawing or saving may throw before both bitmaps
            // exist.
            backgroundBitmap?.recycle()
            floatWindowBitmap?.recycle()
        }
    }

    private fun drawFloatWindow(
        canvas: Canvas,
        floatViewBitmap: Bitmap,
        backgroundBitmap: Bitmap
    ) {
        //悬浮窗Bitmap缩小一半，放在右上角
        val marginTop = ConvertUtils.dp2px(15f)
        val floatWindowMatrix = Matrix()
        val left = (backgroundBitmap.width - 0.5f * floatViewBitmap.width - marginTop).toFloat()
        val top = marginTop.toFloat()
        val scale = 0.5f
        floatWindowMatrix.setTranslate(left, top)
        floatWindowMatrix.preScale(scale, scale)
        canvas.drawBitmap(floatViewBitmap, floatWindowMatrix, null)
    }

    /**
     * Throws IllegalArgumentException when there is no TextureView or it returns no bitmap.
     */
    private fun getBackgroundBitmap() : BitmapHolder =
        requireNotNull(surfaceView.textureView?.bitmap) { "TextureView is null" }
            .let { BitmapHolder(it, true) }
}
