/*
 * Holds one image row whose item view is itself an ImageView. It also holds a Glide target that
 * sets each loaded drawable on the view and then resizes the view's height to match the drawable's
 * aspect ratio.
 */
package com.galdefen.business.course.intro

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.DrawableImageViewTarget

private class ImageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Throws ClassCastException if the item view is not an ImageView.
     */
    val imageView = itemView as ImageView

    val imageTarget = object : DrawableImageViewTarget(imageView) {
        override fun setResource(resource: Drawable?) {
            super.setResource(resource)
            if (resource != null) {
                // Scale the view's height to keep the drawable's aspect ratio at the current width
                val doWhat: () -> Unit = {
                    runCatching {
                        val lp = this@ImageListViewHolder.imageView.layoutParams
                        lp.height =
                            (resource.intrinsicHeight.toFloat() / resource.intrinsicWidth * imageView.width).toInt()
                        this@ImageListViewHolder.imageView.layoutParams = lp
                    }
                }
                // Not laid out yet: wait until the width is known
                if (imageView.width == 0) {
                    imageView.post {
                        doWhat()
                    }
                } else {
                    doWhat()
                }
            }
        }
    }
}
