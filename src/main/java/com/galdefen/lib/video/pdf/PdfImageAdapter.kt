package com.galdefen.lib.video.pdf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.galdefen.lib.video.databinding.VideoPdfItemLayoutBinding
import timber.log.Timber

class PdfImageAdapter(
    private val images: List<PdfDocument.Image>,
    val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<PdfImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfImageViewHolder {
        return PdfImageViewHolder(VideoPdfItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PdfImageViewHolder, position: Int) {
        val image = images[position]
        Timber.tag("pdf资料").e(image.uri)
        holder.binding.pdfImage.run {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The W:H ratio sizes the view before the bitmap loads. For example, 1080 by 1920
                // gives "1080:1920", so rows don't jump.
                dimensionRatio = "${image.width}:${image.height}"
            }.let {
                layoutParams = it
            }

            // Glide's float thumbnail loads the same uri first at the multiplier returned by
            // getScale.
            Glide.with(context)
                .load(image.uri)
                .thumbnail(resources.displayMetrics.getScale(1f, image))
                .placeholder(ImagePlaceHolderDrawable(context))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(12f))))
                .into(holder.binding.pdfImage)
        }
        // Counter is 1-based, e.g. position 0 of 10 shows "1/10".
        holder.binding.pdfNum.text = "${position + 1}/${itemCount}"
        holder.binding.pdfContent.setOnClickListener {
            onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

}
