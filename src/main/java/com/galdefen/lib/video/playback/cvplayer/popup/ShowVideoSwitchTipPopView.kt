/*
 * Shows a fixed tip image in a non-focusable PopupWindow above an anchor view; outside touches
 * close it. On every draw pass of the anchor's tree, its position is recalculated from the
 * anchor's size. Dismissing the popup removes that draw listener.
 */
package com.galdefen.lib.video.playback.cvplayer.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.lib.video.playback.R

/**
 * 创建提示
 */
class ShowVideoSwitchTipPopView(context: Context) : PopupWindow(context) {

    fun showAsTop(view: View) {
        try {
            // This puts the popup's right edge at the anchor's horizontal centre. For example,
            // width 200 and anchor width 100 give -150, so the right edge lands 50 px into the
            // anchor.
            val xOffset = -(width - view.width / 2)
            // showAsDropDown starts below the anchor, so moving up by anchor height plus popup
            // height lifts it above the anchor. Adding back 5 dp makes it overlap the anchor's top
            // by 5 dp.
            val yOffset = -(view.height + height - ConvertUtils.dp2px(5f))
            showAsDropDown(view, xOffset, yOffset)

            // This repeats the same offsets, so the tip keeps following the anchor when the anchor
            // moves or resizes.
            fun update() {
                update(
                    view,
                    -(width - view.width / 2),
                    -(view.height + height - ConvertUtils.dp2px(5f)),
                    width,
                    height
                )
            }

            val listener = object : ViewTreeObserver.OnDrawListener {
                override fun onDraw() {
                    update()
                }
            }
            view.viewTreeObserver.addOnDrawListener(listener)

            // Without this removal, the listener would keep calling update on a closed popup on
            // every draw.
            setOnDismissListener { view.viewTreeObserver.removeOnDrawListener(listener) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        val drawable: Drawable = context.resources.getDrawable(R.drawable.pb_open_video_tip)
        val imageView = ImageView(context)
        imageView.setImageDrawable(drawable)
        contentView = imageView
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup is sized exactly to the drawable's intrinsic pixels.
        width = drawable.intrinsicWidth
        height = drawable.intrinsicHeight
        isFocusable = false
        isOutsideTouchable = true
    }
}
