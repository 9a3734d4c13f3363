/*
 * Shows banner images. Each page is a full-size, center-cropped ImageView loaded from the entry's
 * picbk, with a placeholder while it loads. Tapping a page passes the entry's jumpPath, parsed as
 * a Uri, to the app's inner action handler. updateData replaces the contents of the base class's
 * list in place and redraws every page.
 */
package com.galdefen.recite.main.adapter

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.recite.main.home.BannerEntity
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(
        val context: Context,
        mDatas: MutableList<BannerEntity>?
) : BannerAdapter<BannerEntity, ImageHolder>(mDatas) {

    fun updateData(data: MutableList<BannerEntity>?) {
        // Clears the same list the base class counts, so a null argument leaves the banner with no
        // pages.
        mDatas.clear()
        data?.let { mDatas.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        )
    }

    override fun onBindView(holder: ImageHolder, data: BannerEntity?, position: Int, size: Int) {
        val imageView: ImageView = holder.imageView
        // A null entry binds nothing, so the view keeps the image and listener it already had.
        data?.let {
            Glide.with(imageView.context)
                    .load(it.picbk)
                    .placeholder(ImagePlaceHolderDrawable(context))
                    .into(imageView)
            imageView.setOnClickListener { view ->
                val activity = ContextUtil.toActivity(context)
                AppActionHandler.handleInnerAction(activity!!, Uri.parse(it.jumpPath))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
