/*
 * Helpers that unwrap a Context to its Activity, let a window draw under a transparent status bar,
 * show or hide the status and navigation bars, and read sizes from system resources. The window
 * helpers change window flags and the decor view's system UI bits, which the getters read back.
 */
package com.galdefen.android.design

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi

// #region 窗口处理
fun Context.asActivity(): Activity? {
    var context = this
    // Walks the baseContext chain and stops at the first Activity; a context that is neither a
    // wrapper nor an Activity, such as an Application, yields null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return context as? Activity
}

@Deprecated("过时了", ReplaceWith("Window.fullScreen"))
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline fun Activity.fullScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.decorView.systemUiVisibility =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Of the old bits only the light status bar flag survives; the stable and fullscreen
            // layout flags are then added.
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    window.statusBarColor = Color.TRANSPARENT
}

fun Window.fullScreen() {
    // Keeps every existing visibility bit and adds the layout flags.
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = Color.TRANSPARENT
}

var Window.stateBarVisible: Boolean
    get() {
        // Visible means FLAG_FULLSCREEN is clear; the setter toggles only that flag.
        return (attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
    }
    set(visible) {
        if (visible) {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

/**
 * 虚拟导航栏是否显示
 */
@Suppress("RedundantSamConstructor")
var Window.navigationBarVisible: Boolean
    get() {
        return (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
    }
    set(visible) {
        decorView.systemUiVisibility =
            if (visible) {//显示
                // Showing clears only the hide-navigation bit, so the immersive bits added when
                // hiding stay set.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
            } else {//隐藏
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
    }

/**
 * 状态栏高度
 */
val statusBarHeight: Int
    get() {
        val system = Resources.getSystem()
        val identifier: Int = system.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        // getIdentifier returns 0 when the resource is absent, so the height stays 0.
        if (identifier > 0) {
            height = system.getDimensionPixelSize(identifier)
        }
        return height
    }

/**
 * Uses the system display metrics, so at density 2.0, 16.dp2Px() gives 32f.
 */
@Suppress("RedundantSamConstructor")
fun Number.dp2Px(): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
// #endregion
