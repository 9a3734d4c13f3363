/*
 * Wraps another drawable and spins it without end around the centre of its intrinsic size while
 * started. start builds one ValueAnimator the first time it is called; the animator cycles from 0
 * to 360 every 800 ms. Each update invalidates the drawable, and draw rotates the canvas by the
 * current value before drawing the wrapped drawable. stop cancels the animator, and isRunning
 * reports its state.
 */
package com.edu.todo.ielts.framework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * 默认的加载样式
 */
public class LoadingDrawable extends DrawableWrapper implements Animatable {
    /**
     * Null until the first start; while it is null, draw draws without rotation.
     */
    private ValueAnimator valueAnimator;

    public LoadingDrawable(Context context) {
        this(ViewUtil.getLoadingDrawable(context));
    }

    public LoadingDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getWrappedDrawable();
        if (drawable == null) {
            return;
        }

        // save and restoreToCount keep the rotation from carrying over to whatever draws on this
        // canvas next.
        int count = canvas.save();
        if (valueAnimator != null) {
            // The pivot is half the intrinsic size with integer division, so a 48x48 drawable
            // turns about (24, 24). The value comes from ofInt, so the int cast unboxes an
            // Integer.
            canvas.rotate((int) valueAnimator.getAnimatedValue(), getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void start() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(0, 360);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidateSelf();
                }
            });
            valueAnimator.setDuration(800);
            // With accelerate-decelerate easing and RESTART, each turn starts slowly, speeds up
            // and slows again. The jump from 360 back to 0 looks seamless because the two angles
            // draw the same.
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        valueAnimator.start();
    }

    @Override
    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // Returns false before the first start, because the animator does not exist yet.
        return valueAnimator != null && valueAnimator.isRunning();
    }
}
