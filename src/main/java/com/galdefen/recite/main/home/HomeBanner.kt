/*
 * Shows a list of banner entries as rounded images in a carousel and opens an entry's link when it
 * is tapped. init sets the style, indicator, animation and autoplay interval, and an image loader
 * that loads each path with Glide into an image view with 10dp rounded corners. setBannerItemList
 * replaces the stored entries, passes their picbk values as the images, attaches the click
 * listener and starts playback. Clicks find their entry in itemList by position, so the images
 * must stay in the same order as the entries.
 */
package com.galdefen.recite.main.home

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class HomeBanner @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner(context, attributeSet, defStyleAttr) {

    private val itemList = ArrayList<BannerEntity>()
    //初始化，对banner初始化参数设置
    init {
        this.setBannerStyle(1)//设置指示器样式
        this.setIndicatorGravity(7)//设置指示器的位置
        this.setBannerAnimation(Transformer.Default)//设置过度动画
        //设置图片加载容器自定义一些特效，
        this.setImageLoader(object: ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(imageView).load(path)
                    .into(imageView)
            }

            override fun createImageView(context: Context): ImageView {
                return QMUIRadiusImageView(context).apply {
                    cornerRadius = ConvertUtils.dp2px(10f)
                }
            }
        })
        this.isAutoPlay(true)//是否允许自动轮播
        this.setDelayTime(3500)//设置轮播间隔时间
    }

    fun setBannerItemList(list: List<BannerEntity>) {
        itemList.clear()
        itemList.addAll(list)
        setImages(getImageUrlList())
        setOnBannerListener(object: OnBannerListener {
            override fun OnBannerClick(position: Int) {
                onItemClick(position)
            }

        })
        start()
    }

    private fun getImageUrlList(): List<String> {
        val list = arrayListOf<String>()
        itemList.forEach {
            list.add(it.picbk)
        }
        return list
    }

    private fun onItemClick(index: Int) {
        // A tap does nothing when the entry's jumpPath is null, or when ContextUtil cannot resolve
        // the view's context to an activity.
        itemList[index].jumpPath?.also { path ->
            ContextUtil.toActivity(context)?.also {
                val uri = Uri.parse(path)
                AppActionHandler.handleInnerAction(it, uri)
            }
        }

    }
}
