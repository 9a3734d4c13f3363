package com.galdefen.lib.video.live.lottery

import android.content.Context
import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view about its vertical axis through ([centerX], [centerY]) from [fromDegrees] to [toDegrees], pushed back
 * by [depthZ] (scaled to the screen's density) at the start when [reverse], else at the end.
 */
class Rotate3dAnimation(
    context: Context,
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
    private val reverse: Boolean,
) : Animation() {

    private val density = context.resources.displayMetrics.density
    private var camera: Camera? = null

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val camera = camera ?: return
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, depthZ * density * if (reverse) 1f - interpolatedTime else interpolatedTime)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
