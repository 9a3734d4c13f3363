/*
 * Binds live products into rows that show the name, the struck-through original price, the
 * discount price and a rounded image. Because the adapter is built with layout id -1,
 * onCreateDefViewHolder inflates the row layout itself. A row tap opens the product's link when an
 * Activity can be found, and it always posts the product to the view model's
 * onProductClickLiveData.
 */
package com.galdefen.lib.video.live.recommend

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.edu.todo.ielts.framework.views.RoundImageView
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.lib.video.live.LiveProduct
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.R

class RecommendProductAdapter(private val liveViewModel: LiveViewModel) :
    BaseQuickAdapter<LiveProduct, BaseViewHolder>(-1) {

    override fun convert(helper: BaseViewHolder, product: LiveProduct) {
        val item = helper.itemView
        item.apply {
            (findViewById<AppCompatTextView>(R.id.title)).text = product.name
            val originPrice = "原价${product.price}元"
            val span: Spannable = SpannableString(originPrice)
            // The strikethrough spans the whole original-price text, including its prefix and the
            // 元 suffix.
            span.setSpan(StrikethroughSpan(), 0, originPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<AppCompatTextView>(R.id.price).text = span
            findViewById<AppCompatTextView>(R.id.discountPrice).text = "${product.priceDiscount}元"
            findViewById<RoundImageView>(R.id.image).setCorner(10f)

            Glide.with(context).load(ImageUrlUtil.getUrl(product.pic))
                .placeholder(ImagePlaceHolderDrawable(context)).into((findViewById<RoundImageView>(R.id.image)))

            setOnClickListener {
                ContextUtil.toActivity(it.context)?.let { a ->
                    val uri = Uri.parse(product.linkUrl)
                    AppActionHandler.handleInnerAction(a, uri)
                }
                // This sits outside the Activity check, so observers hear of the tap even when no
                // link was opened. postValue delivers on the main thread, and a second post before
                // delivery replaces the first.
                liveViewModel.onProductClickLiveData.postValue(product)
            }

        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.live_item_recommend_product, parent, false)
        )
    }

}
