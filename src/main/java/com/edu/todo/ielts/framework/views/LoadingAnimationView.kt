/*
 * A Lottie view that loops a loading animation loaded from an asset file. init sets endless
 * restart looping and starts an asynchronous load whose result becomes the composition. Playback
 * starts when the view is attached to a window and is cancelled when it is detached.
 */
package com.edu.todo.ielts.framework.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener

class LoadingAnimationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Asset path passed to LottieCompositionFactory.fromAsset, relative to the app's assets.
         */
        const val LOADING_FILE_NAME = "loading_view_animation.json"
    }

    init {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE

        // The composition arrives later through the listener; until then the view has nothing to
        // draw.
        LottieCompositionFactory.fromAsset(context, LOADING_FILE_NAME)
                .addListener(object : LottieListener<LottieComposition> {
                    override fun onResult(result: LottieComposition?) {
                        composition = result
                    }
                })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With an infinite repeat count, the animation only stops when cancelled here; attaching
        // the view again restarts it through playAnimation.
        cancelAnimation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }
}
