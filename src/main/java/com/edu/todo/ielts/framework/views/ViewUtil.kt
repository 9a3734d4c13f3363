/*
 * Static helpers for views: a loading drawable tinted with the app's primary colour, and a
 * conversion from dp to pixels.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlin.jvm.JvmStatic

/**
 * 组件工具类
 */
object ViewUtil {

    @JvmStatic
    fun getLoadingDrawable(context: Context): Drawable {
        val drawable = ContextCompat.getDrawable(context, R.drawable.app_loading_image)!!
        // The tint goes on the wrapper, and the wrapper is what is returned.
        val wrappedDrawable = DrawableCompat.wrap(drawable)!!
        DrawableCompat.setTint(wrappedDrawable, context.resources.getColor(R.color.app_color_primary))
        return wrappedDrawable
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        val r = context.resources
        // The fraction is truncated; for example, 3 dp at density 1.5 gives 4.5, which is returned
        // as 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics).toInt()
    }

}
